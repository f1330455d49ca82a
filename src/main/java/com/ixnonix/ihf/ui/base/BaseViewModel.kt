package com.ixnonix.ihf.ui.base

import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.utils.SnackbarTypes
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * ViewModel class which implements basic mechanism to inform view
 * when ViewModel start and finished processing data
 */
abstract class BaseViewModel: ViewModel() {

    /**
     * BehaviorSubject replays the last loading state, so a view that subscribes late still sees
     * whether work is in progress.
     */
    val mLoadingObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val mErrorObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * PublishSubject delivers only to current subscribers; a toast emitted before the view
     * subscribes is dropped, never replayed.
     */
    val mToastMessageObservable: PublishSubject<String> = PublishSubject.create()
    val mSnackbarObservable: PublishSubject<Pair<String, SnackbarTypes>> = PublishSubject.create()
    val mClearDataObservable: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * method to tell the view whether its data should be cleared
     */
    protected fun clearData(clear: Boolean) {
        mClearDataObservable.onNext(clear)
    }

    /**
     * method to show or hide progress bar
     */
    protected fun showProgress(shouldShow: Boolean) {
        mLoadingObservable.onNext(shouldShow)

    }


    /**
     * method to show error view
     */
    protected fun shouldShowError(shouldShow: Boolean) {
        mErrorObservable.onNext(shouldShow)
    }


    /**
     * method show toast with given message
     */
    protected fun showToast(message: String) {
        mToastMessageObservable.onNext(message)
    }


    /**
     * method show snack bar with given message
     */
    protected fun showSnackBarMessage(
        message: String,
        snackbarTypes: SnackbarTypes
    ) {
        mSnackbarObservable.onNext(Pair(message, snackbarTypes))
    }


    abstract fun onViewDestroy()

    /**
     * maps a response to the status code the view should handle
     */
    protected fun <T> validateResponse(statusResponse: Status<T>?): StatusCode {
        // A null status and a status without data are both treated as a plain error, before any
        // status code is looked at.
        if (statusResponse?.data == null) {
            return StatusCode.ERROR
        }
        val data = statusResponse.data
        // A 401 HTTP code wins over every status code, so an offline or error status carrying a
        // 401 body still yields NOT_AUTHORIZED.
        if (data is ApiResponse<*>) {
            val apiResponse: ApiResponse<T> = data as ApiResponse<T>
            if (apiResponse.mHttpCode == 401) return StatusCode.NOT_AUTHORIZED
        }
        if (StatusCode.OFFLINE_DATA == statusResponse.statusCode) {
            return StatusCode.OFFLINE_DATA
        }
        if (StatusCode.NO_NETWORK == statusResponse.statusCode) {
            return StatusCode.NO_NETWORK
        }
        if (StatusCode.ERROR == statusResponse.statusCode) {
            return StatusCode.ERROR
        }
        // Reached only when the status code is not offline, no-network or error; a non-API payload
        // skips this check and counts as valid.
        if (data is ApiResponse<*> && !((data as ApiResponse<T>).isSuccess())) {
            return StatusCode.SERVER_ERROR
        }
        return StatusCode.VALID
    }


}
