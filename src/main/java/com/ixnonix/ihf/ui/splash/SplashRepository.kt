/*
 * Gives the splash screen two inputs: a stored flag from preferences on whether help should be
 * shown, and the force-update check from the remote data source. The check comes back as a Single
 * whose status is Success holding the server reply when isConnected reports a connection, or
 * NoNetwork holding an empty ApiResponse otherwise.
 */
package com.ixnonix.ihf.ui.splash

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.force_update.ForceUpdateRequest
import com.ixnonix.ihf.data.models.force_update.ForceUpdateResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class SplashRepository constructor(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource,
    val iSharedPreferences: IPreferencesDataSource
    ) : BaseRepository() {


    fun shouldShowHelp(): Boolean {
        return iSharedPreferences.shouldShowHelp()
    }

    fun forceUpdate(): Single<Status<ApiResponse<ForceUpdateResponse>>> {
        // Connectivity is checked once, when forceUpdate is called rather than when the returned
        // Single is subscribed, so a Single kept for later keeps the branch chosen at that moment.
        return if (isConnected(context)) {
            createSingle {
                Status.Success<ApiResponse<ForceUpdateResponse>>(
                    iRemoteDataSource.forceUpdate(
                        ForceUpdateRequest(),
                        "FORCE_UPDATE_TAG"
                    )
                )
            }
            } else createSingle { Status.NoNetwork<ApiResponse<ForceUpdateResponse>>(ApiResponse())
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("REGISTER_DEVICE_TOKEN")
    }
}
