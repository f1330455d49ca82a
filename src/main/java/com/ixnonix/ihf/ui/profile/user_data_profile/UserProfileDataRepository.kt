/*
 * Wraps the profile and logout network calls and the locally saved session values. Each network
 * method checks connectivity first. When connected, it returns a Single that runs the remote call
 * and wraps the response in Status.Success. Otherwise, the Single carries Status.NoNetwork with an
 * empty ApiResponse, so callers handle both cases through one stream.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile

import android.content.Context

import com.ixnonix.ihf.data.LogoutRequest
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class UserProfileDataRepository(
  var context: Context, var iRemoteDataSource: IRemoteDataSource,
  val iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository() {
  /**
   * Only requests sent with the profile tag are cancelled. Logout uses its own tag and is not
   * cancelled here.
   */
  override fun cancelAPIs() {
    iRemoteDataSource.cancelRequest("PROFILE_TAG")
  }

  fun getProfile(token: String?):
      Single<Status<ApiResponse<ProfileResponse>>> {
    // Connectivity is checked when getProfile is called, not when the Single is subscribed.
    return if (isConnected(context))
      createSingle {
        Status.Success(
          iRemoteDataSource.getProfile(token, "PROFILE_TAG")
        )
      }
    else
      createSingle {
        Status.NoNetwork(
          ApiResponse()
        )
      }
  }

  fun logout(logoutRequest: LogoutRequest):
      Single<Status<ApiResponse<Any>>> {
    return if (isConnected(context))
      createSingle {
        // Logout sends the token stored in preferences, not a token passed in by the caller.
        Status.Success(
          iRemoteDataSource.logout(
            iPreferencesDataSource.getUserToken(), logoutRequest, "LOGOUT_TAG"
          )
        )
      }
    else
      createSingle {
        Status.NoNetwork(
          ApiResponse()
        )
      }
  }
  fun logoutFromApp(){
    // This clears saved data locally only and makes no network call.
    iPreferencesDataSource.clearSavedData()
  }
  /**
   * Returns null when no user data or user model is saved.
   */
  fun getUserId() : String? = iPreferencesDataSource.getUserData()?.userModel?.uId

  fun getUserToken() = iPreferencesDataSource.getUserToken()
  fun getDeviceToken() = iPreferencesDataSource.getDeviceToken()
  fun getLoginType() = iPreferencesDataSource.getLoginType()
}
