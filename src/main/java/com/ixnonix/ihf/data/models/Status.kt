/*
 * Wraps a result of type T together with a StatusCode, string resource IDs for a message and a
 * sub-message, a server text and extra strings. Each nested subclass fixes the code and supplies
 * default messages. validateResponse turns a status that carries an ApiResponse into the single
 * code that callers branch on.
 */
package com.ixnonix.ihf.data.models

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.dto.ApiResponse

/**
 * A generic class that holds a value with its status.
 *
 */
open class Status<T>(val statusCode: StatusCode = StatusCode.IDLE,
                            var data: T? = null,
                            val message: Int = -1,
                            val serverMessage: String = "",
                            val subMessage: Int = -1,
                            val extraData: Array<String> = arrayOf()
) {
    companion object {
        /**
         * A value of -1 and an empty string mark that no resource message or server text is set;
         * both are also the constructor defaults.
         */
        const val STATUS_NO_MESSAGE = -1
        const val STATUS_NO_SERVER_MESSAGE = ""
    }

    /**
     * Maps this status and the ApiResponse it carries to the code a view model handles, the same
     * way BaseViewModel.validateResponse does: no data is ERROR, a 401 is NOT_AUTHORIZED, then the
     * offline, no-network and error statuses, and an unsuccessful server response is SERVER_ERROR.
     */
    fun validateResponse(): StatusCode {
        // A null data returns ERROR before statusCode is checked, so even a Success that has no
        // data maps to ERROR.
        val response = data ?: return StatusCode.ERROR
        if (response is ApiResponse<*> && response.mHttpCode == 401) {
            return StatusCode.NOT_AUTHORIZED
        }
        // Order matters: an OFFLINE_DATA status wrapping a failed ApiResponse yields OFFLINE_DATA
        // and not SERVER_ERROR, because the statusCode checks run first. Non-ApiResponse data
        // under any other code, such as SUCCESS, yields VALID.
        return when {
            StatusCode.OFFLINE_DATA == statusCode -> StatusCode.OFFLINE_DATA
            StatusCode.NO_NETWORK == statusCode -> StatusCode.NO_NETWORK
            StatusCode.ERROR == statusCode -> StatusCode.ERROR
            response is ApiResponse<*> && !response.isSuccess() -> StatusCode.SERVER_ERROR
            else -> StatusCode.VALID
        }
    }
    class Success<T>(data: T? = null, msg: Int = STATUS_NO_MESSAGE, serverMessage: String = STATUS_NO_SERVER_MESSAGE) : Status<T>(StatusCode.SUCCESS, data, msg)
    class Error<T>(message: Int = R.string.someThingWentWrong, subMessage: Int = R.string.tryAgainLater, data: T? = null) : Status<T>(StatusCode.ERROR, data, message, subMessage = subMessage)
    class ErrorLocalValidation<T>(message: Int = R.string.pleaseFillAllRequirdFields) : Status<T>(StatusCode.ERROR_LOCAL_VALIDATION,message = message)
    /**
     * Leaves message at -1 and carries the server's text in serverMessage, with extraData for any
     * further strings.
     */
    class ServerError<T>(serverMessage: String = STATUS_NO_SERVER_MESSAGE, subMessage: Int = R.string.tryAgainLater, data: T? = null, extraData: Array<String> = arrayOf()) : Status<T>(StatusCode.SERVER_ERROR, data, subMessage = subMessage, serverMessage = serverMessage, extraData = extraData)
    class NotAuthorized<T>(data: T? = null, message: Int = STATUS_NO_MESSAGE, subMessage: Int = STATUS_NO_MESSAGE) : Status<T>(StatusCode.NOT_AUTHORIZED, data, message, subMessage = subMessage)
    class NoData<T>(msg: Int = R.string.noItems, subMessage: Int = R.string.tryAgainLater, data: T? = null) : Status<T>(StatusCode.NO_DATA, data, msg, subMessage = subMessage)
    class NoNetwork<T>(data: T? = null, message: Int = R.string.noInternet, subMessage: Int = R.string.checkConnection) : Status<T>(StatusCode.NO_NETWORK, data, message, subMessage = subMessage)
    class Idle<T>(data: T? = null) : Status<T>(StatusCode.IDLE, data)
    class OfflineData<T>(data: T?) : Status<T>(StatusCode.OFFLINE_DATA, data)

}
