/*
 * Wraps the remote AR-support check in an RxJava Single and tags each request with a
 * screen-specific tag so the screen can cancel it later. Connectivity is checked when
 * isArAvailable is called, not when the Single is subscribed. When offline, it emits NoNetwork
 * without touching the network.
 */
package com.ixnonix.ihf.ui.augmentReality

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository

import io.reactivex.Single

class AugmentRealityRepository(
    val context : Context,
    val iRemoteDataSource: IRemoteDataSource
) : BaseRepository(), IBaseRepository {

    fun isArAvailable(competitionId : String,screenName : String): Single<Status<ApiResponse<Boolean>>> =
        if (isConnected(context)) {
            // The tag is the constant plus the screen name. For example, screen "Home" yields
            // "AR_SUPPORT_TAGHome", which is the same string cancelApisByScreenName builds.
            createSingle { Status.Success(iRemoteDataSource.checkArSupport("AR_SUPPORT_TAG" + screenName,competitionId)) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse<Boolean>()) }
        }


    override fun cancelAPIs() {
        // Cancels by the bare tag, with no screen-name suffix.
        iRemoteDataSource.cancelRequest("AR_SUPPORT_TAG")

    }

    override fun cancelApisByScreenName(screenName: String) {
        iRemoteDataSource.cancelRequest("AR_SUPPORT_TAG" + screenName)
    }

}
