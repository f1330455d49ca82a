package com.ixnonix.ihf.ui.teams.teamsListing

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.teams.Teams
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

import java.util.ArrayList

/**
 * Repository with the implementation of the Teams menu APIs
 *
 * @param context the context of the screen or the application
 */
class TeamsRepository(val context: Context, val iRemoteDataSource:IRemoteDataSource) :
    BaseRepository() {


        /**
         * Function to get the Teams Listing from the API
         * */
        fun getTeamsList(
            competitionId: String,
            pageIndex: Int,
            pageSize: Int
        ): Single<Status<PagingApiResponse<ArrayList<Teams>>>> {
            // The connectivity check runs when the Single is built, not when it is subscribed, so
            // a retry of the same Single keeps the first answer.
            return if (isConnected(context)) {
                createSingle {
                    Status.Success(
                        iRemoteDataSource.getTeamsList(
                            competitionId,pageIndex,pageSize, tag = "TEAMS_LIST_TAG")

                    )
                }
            } else {
                createSingle { Status.NoNetwork(PagingApiResponse()) }
            }
        }



    /** Cancel any ongoing APIs with this tag */
    override fun cancelAPIs() {
        // Only requests sent with this same tag are cancelled, so it has to match the tag used in
        // getTeamsList.
        iRemoteDataSource.cancelRequest(tag = "TEAMS_LIST_TAG")
    }
}
