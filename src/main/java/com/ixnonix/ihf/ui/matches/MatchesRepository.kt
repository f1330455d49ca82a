/*
 * Builds the request for a competition's match list, choosing between a remote fetch and a
 * no-network status, and cancels those requests by tag. Each list request is tagged with the
 * screen name appended, so cancelApisByScreenName stops only the calls started for that screen.
 */
package com.ixnonix.ihf.ui.matches

import android.content.Context

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.CompetitionFixtureResult
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository

import io.reactivex.Single

class MatchesRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) : BaseRepository(), IBaseRepository {

    fun getMatchesList(
        competitionId: String,
        groupId: String? = null,
        roundId: String? = null,
        currentTime: Long, screenName: String
    ): Single<Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>> {
        // Connectivity is checked once, when getMatchesList is called, so the branch is fixed
        // before anything subscribes.
        return if (isConnected(context)) {
            createSingle {
                // No separator is added: screenName "Home" gives the tag "MATCHES_LIST_TAGHome",
                // which must match the string built in cancelApisByScreenName.
                Status.Success(
                    iRemoteDataSource.getMatchesList(
                        competitionId,
                        groupId,
                        roundId,
                        currentTime,
                        "MATCHES_LIST_TAG" + screenName
                    )
                )
            }
        } else {
            createSingle {
                // The no-network case carries the noNetwork and checkConnection string resource
                // ids with an empty response.
                Status.NoNetwork(ApiResponse(), R.string.noNetwork, R.string.checkConnection)
            }
        }
    }


    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("COMPETITION_ROUNDS_TAG")
    }

    override fun cancelApisByScreenName(screenName: String) {
        iRemoteDataSource.cancelRequest("MATCHES_LIST_TAG" + screenName)
    }


}
