/*
 * Returns the team list as a Single of Status. When offline, it yields NoNetwork with an empty
 * ApiResponse instead of calling the remote source. cancelAPIs cancels the request by the same
 * tag.
 */
package com.ixnonix.ihf.ui.favorites.teams

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class AllTeamsRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {

    fun getAllTeamsList(): Single<Status<ApiResponse<ArrayList<FavoriteTeam>>>> {
        // Connectivity is checked when getAllTeamsList is called, not later when the Single is
        // subscribed.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getAllTeamsList("TEAMS_LIST_TAG"))
            }
        } else {
            createSingle {
                Status.NoNetwork(ApiResponse())
            }
        }
    }



    override fun cancelAPIs() {
        // The tag must match the one passed in getAllTeamsList, or the request is not cancelled.
        iRemoteDataSource.cancelRequest("TEAMS_LIST_TAG")
    }
}
