/*
 * Fetches one team's details for a competition and wraps the result in a Status inside an RxJava
 * Single. Connectivity is checked when getTeamDetails is called, not when the Single runs. When
 * online the result is Success with the remote response, and when offline it is NoNetwork with an
 * empty ApiResponse. Requests carry the tag "TEAM_DETAILS_TAG", and cancelAPIs cancels by that
 * same tag.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.TeamsDetailsModel
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class TeamDetailsRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource,
) : BaseRepository() {

    fun getTeamDetails(
        competitionId: String,
        teamId: String?,
    ): Single<Status<ApiResponse<TeamsDetailsModel>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getTeamDetails(
                    competitionId,
                    teamId,
                    "TEAM_DETAILS_TAG"
                ))
            }
        } else {
            createSingle {
                Status.NoNetwork(ApiResponse())
            }
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("TEAM_DETAILS_TAG")
    }
}
