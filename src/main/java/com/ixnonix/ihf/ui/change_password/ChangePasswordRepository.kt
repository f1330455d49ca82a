/*
 * Wraps the change-password call for the view model. It builds a request from the old and new
 * passwords and sends it with the given token through the remote source when a connection exists.
 * Otherwise it emits a no-network status holding an empty response. Each request carries one tag,
 * so cancelAPIs can drop it later.
 */
package com.ixnonix.ihf.ui.change_password

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.change_password.ChangePasswordRequest
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class ChangePasswordRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource,
    val iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository() {

    fun changePassword(
        oldPassword: String,
        newPassword: String,
        apiToken : String
    ): Single<Status<ApiResponse<Any>>> {

        val contactFormRequest =
            ChangePasswordRequest(oldPassword, newPassword)

        // Connectivity is checked when changePassword is called, not when the returned Single is
        // subscribed.
        return if (isConnected(context))
            createSingle { Status.Success(iRemoteDataSource.changePassword(apiToken, contactFormRequest, TAG)) }
        else
            createSingle { Status.NoNetwork(data = ApiResponse()) }
    }

    fun getApiToken() : String?{
        return iPreferencesDataSource.getUserToken()
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest(TAG)
    }

    companion object {
        /**
         * The same tag is passed with every request here and to cancelRequest.
         */
        const val TAG = "CHANGE_PASSWORD_TAG"
    }

}
