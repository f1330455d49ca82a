/*
 * Wraps the profile update call in a Single of Status and reads the token and login type from
 * preferences. Connectivity decides whether the remote call is made or an offline status is
 * emitted. Requests carry a fixed tag so that cancelAPIs can stop them.
 */
package com.ixnonix.ihf.ui.profile.update_profile

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

import okhttp3.MultipartBody

class UpdateProfileRepository (
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource,
    var iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository(){

    /**
     * This tag must match the one passed to updateProfile, or the running request is not
     * cancelled.
     */
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("UPDATE_PROFILE_TAG")
    }

    fun getUserToken(): String? {
        return iPreferencesDataSource.getUserToken()
    }

    fun updateProfile(
        token: String?, params: MutableMap<String, String>,
        userImage: MultipartBody.Part?
    ): Single<Status<ApiResponse<ProfileResponse>>> {
        // Connectivity is checked when updateProfile is called, not when the Single is subscribed.
        return if (isConnected(context)) {
            createSingle<Status<ApiResponse<ProfileResponse>>> {
                Status.Success(
                    iRemoteDataSource.updateProfile(token, params, userImage, "UPDATE_PROFILE_TAG")
                )
            }
        } else {
            // When offline, the Single emits a NoNetwork status holding an empty response instead
            // of an error, so subscribers must branch on the Status type.
            createSingle<Status<ApiResponse<ProfileResponse>>> { Status.NoNetwork(ApiResponse<ProfileResponse>()) }
        }
    }

    fun getLoginType(): String? {
        return iPreferencesDataSource.getLoginType()
    }

}
