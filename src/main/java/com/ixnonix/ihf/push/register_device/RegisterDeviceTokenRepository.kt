/*
 * Stores a device token locally and registers it with the backend through IRemoteDataSource,
 * wrapping the outcome in a Status.
 */
package com.ixnonix.ihf.push.register_device

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.user.RegisterDeviceRequest
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class RegisterDeviceTokenRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource,
    val iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository() {
    override fun cancelAPIs() {
    }

    fun setDeviceToken(deviceToken:String) {
        iPreferencesDataSource.setDeviceToken(deviceToken)
    }

    fun registerDeviceToken(deviceToken:String): Single<Status<ApiResponse<Any>>> {
        // Connectivity is checked when this method is called, not when the Single is subscribed.
        // When offline, the remote call is skipped and NoNetwork with an empty ApiResponse is
        // emitted instead.
        return  if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.registerDeviceToken(RegisterDeviceRequest(deviceToken), "REGISTER_DEVICE_TOKEN"))
            }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

}
