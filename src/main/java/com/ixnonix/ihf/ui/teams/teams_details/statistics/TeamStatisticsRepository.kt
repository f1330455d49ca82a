/*
 * Wraps remote calls for a team's player statistics and its matches as RxJava Singles of Status.
 * Each call checks connectivity first. When connected, it emits Status.Success holding the remote
 * result. When offline, it emits Status.NoNetwork with an empty ApiResponse and never touches the
 * remote source. Every request is tagged "TEAM_STATISTICS_TAG" plus the screen name, so
 * cancelApisByScreenName can cancel it by that same tag.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.teams.TeamStatisticsResult
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository

import io.reactivex.Single

import java.util.ArrayList

class TeamStatisticsRepository(val context: Context, val iRemoteDataSource: IRemoteDataSource)
    : BaseRepository(), IBaseRepository {

    fun teamAllPlayersStatistics(competitionId: String, teamId: String?, screenName: String)
            : Single<Status<ApiResponse<TeamStatisticsResult>>> {
        // Connectivity is read when this method is called, not inside the createSingle lambda.
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.teamAllPlayersStatistics(competitionId, teamId, "TEAM_STATISTICS_TAG" + screenName)) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    fun getTeamMatches(competitionId: String, teamId: String?,
                       screenName: String, currentTime: Long): Single<Status<ApiResponse<ArrayList<Match>>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getTeamMatches(competitionId, teamId, currentTime
                        , "TEAM_STATISTICS_TAG" + screenName))
            }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    override fun cancelApisByScreenName(screenName: String) {
        // This tag must match the one built for each request; for example, screenName "home" gives
        // "TEAM_STATISTICS_TAGhome".
        iRemoteDataSource.cancelRequest("TEAM_STATISTICS_TAG$screenName")
        iRemoteDataSource.cancelRequest("TEAM_STATISTICS_TAG$screenName")
    }

    override fun cancelAPIs() {
    }
}
