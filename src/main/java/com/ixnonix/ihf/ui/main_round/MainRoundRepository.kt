/*
 * Wraps the remote groups-list call for a competition in a Single, checking connectivity first.
 * Each request is tagged with the screen name, so it can later be cancelled by screen.
 */
package com.ixnonix.ihf.ui.main_round

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository

import io.reactivex.Single

import java.util.ArrayList

class MainRoundRepository constructor(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) : BaseRepository(), IBaseRepository {


    override fun cancelApisByScreenName(screenName: String) {
        // This tag must match the one built in getMainRoundGroupsList, or the request is not
        // cancelled; for example, screen "Home" gives "GROUPS_LIST_TAGHome".
        iRemoteDataSource.cancelRequest("GROUPS_LIST_TAG" + screenName)
    }

    override fun cancelAPIs() {
    }

    fun getMainRoundGroupsList(
        competitionID: String,
        screenName: String
    ):
            Single<Status<ApiResponse<ArrayList<Groups>>>> {
        var single: Single<Status<ApiResponse<ArrayList<Groups>>>>
        // Connectivity is checked when this method runs, not when the Single is subscribed.
        if (isConnected(context)) {
            single = createSingle {
                Status.Success(
                    iRemoteDataSource.getMainRoundGroupsList(
                        competitionID,
                        "GROUPS_LIST_TAG" + screenName
                    )
                )
            }
        } else {
            single = createSingle {
                // Offline, the remote source is never called.
                Status.NoNetwork(ApiResponse())
            }
        }
        return single
    }
}
