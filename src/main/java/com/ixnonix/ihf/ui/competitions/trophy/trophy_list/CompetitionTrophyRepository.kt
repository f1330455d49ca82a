/*
 * Supplies the trophy competition list as an RxJava Single wrapped in a Status. When connected it
 * makes a remote request tagged TROPHY_LIST_TAG, and otherwise it returns a NoNetwork status;
 * cancelAPIs cancels requests under that same tag.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_list

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class CompetitionTrophyRepository(val context: Context,
                                  val iRemoteDataSource: IRemoteDataSource) : BaseRepository() {

    fun getCompetitions(): Single<Status<ApiResponse<ArrayList<Competition>>>> {
        // Connectivity is checked when getCompetitions is called, not on each subscription, so a
        // reused Single keeps the branch chosen at that call.
        return if (isConnected(context)) {
            createSingle<Status<ApiResponse<ArrayList<Competition>>>> {
               Status.Success(iRemoteDataSource.getTrophyCompetitions("TROPHY_LIST_TAG"))
            }
        } else {
            createSingle<Status<ApiResponse<ArrayList<Competition>>>> {
                Status.NoNetwork(ApiResponse())
            }
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("TROPHY_LIST_TAG")
    }
}
