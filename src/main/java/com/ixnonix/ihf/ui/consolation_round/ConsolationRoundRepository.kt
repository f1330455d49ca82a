/*
 * Fetches the consolation round groups for a competition as an RxJava Single wrapped in a Status.
 * When there is no connection, it returns NoNetwork with an empty response instead. Each request
 * is tagged with a fixed prefix plus the screen name, and cancelling by screen name rebuilds that
 * same tag.
 */
package com.ixnonix.ihf.ui.consolation_round

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository
import io.reactivex.Single

class ConsolationRoundRepository(var context: Context, var iRemoteDataSource: IRemoteDataSource) :
    BaseRepository(), IBaseRepository {


    fun getConsolationRound(
        competitionID: String,
        screenName: String
    ): Single<Status<ApiResponse<ArrayList<Groups>>>> {
        // Connectivity is checked when this method is called, so the branch is fixed before anyone
        // subscribes.
        return if (isConnected(context))
            createSingle {
                // The tag must match the one in cancelApisByScreenName; screen "Home" gives
                // "CONSOLATION_ROUND_TAGHome".
                Status.Success(
                    iRemoteDataSource.getConsolationRound(
                        competitionID,
                        "CONSOLATION_ROUND_TAG" + screenName
                    )
                )
            }
        else
            createSingle { Status.NoNetwork(ApiResponse()) }
    }

    // Requests are tagged per screen so they can be cancelled when that screen goes away
    override fun cancelApisByScreenName(screenName: String) {

        iRemoteDataSource.cancelRequest("CONSOLATION_ROUND_TAG" + screenName)
    }

    override fun cancelAPIs() {
    }
}
