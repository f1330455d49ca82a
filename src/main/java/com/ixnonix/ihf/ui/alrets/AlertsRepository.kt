/*
 * Supplies the alerts screen with paged notifications and stored user state. A notifications
 * request checks connectivity first, then wraps either the remote page in a success status or an
 * empty page in a no-network status. The user id, login flag and device token come straight from
 * preferences.
 */
package com.ixnonix.ihf.ui.alrets

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.notifications.Notifications
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class AlertsRepository(
    context: Context,
    iRemoteDataSource: IRemoteDataSource,
    iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository() {

    val context: Context = context
    val iRemoteDataSource: IRemoteDataSource = iRemoteDataSource
    val iPreferencesDataSource: IPreferencesDataSource = iPreferencesDataSource


    fun getNotifications(deviceId:String, userId:String?, pageIndex: Int, pageSize: Int): Single<Status<PagingApiResponse<ArrayList<Notifications>>>>
    {
        // Connectivity is checked when getNotifications is called, before the Single is built, not
        // when it is subscribed.
        if (isConnected(context)) {
            return createSingle {
                Status.Success(
                    iRemoteDataSource.getNotificationsList(deviceId,userId,pageIndex,pageSize))
            }
        } else {
            // Offline callers still receive a page object, and no remote call is made.
            return createSingle {
                Status.NoNetwork(PagingApiResponse())
            }
        }
    }
    fun getUserId(): String?
    {
        // Returns null if no user data is stored or it has no userModel.
        return iPreferencesDataSource.getUserData()?.userModel?.uId
    }

    fun getIsUserLoggedIn():Boolean
    {
        return iPreferencesDataSource.isUserLoggedIn()
    }

    fun getDeviceToken():String?
    {
        return iPreferencesDataSource.getDeviceToken()
    }

    override fun cancelAPIs() {
        // Cancels the remote requests registered under this tag string.
        iRemoteDataSource.cancelRequest("NOTIFICATIONS_TAG")
    }
}
