/*
 * Loads President Cup group lists for a competition as an RxJava Single of Status, and cancels
 * those loads per screen; fetch and cancel must build the same tag from screenName.
 */
package com.ixnonix.ihf.ui.president_cup

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository
import io.reactivex.Single
import java.util.ArrayList

class PresidentCupRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) : BaseRepository(), IBaseRepository {
    override fun cancelAPIs() {

    }

    fun getPresidentCupGroupsList(
        competitionID: String,
        screenName: String
    ): Single<Status<ApiResponse<ArrayList<Groups>>>> {
        // Connectivity is checked once, when this method is called, not at subscription.
        return if (isConnected(context)) {
            // For screenName "Groups" the tag is "PRESIDENT_CUP_TAGGroups", which
            // cancelApisByScreenName("Groups") matches.
            createSingle { Status.Success(iRemoteDataSource.getPresidentCup(competitionID, "PRESIDENT_CUP_TAG" + screenName)) }
        } else {
            // Offline, the remote source is not called; subscribers get NoNetwork with an empty
            // ApiResponse.
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    override fun cancelApisByScreenName(screenName: String) {
        iRemoteDataSource.cancelRequest("PRESIDENT_CUP_TAG" + screenName)
    }
}
