/*
 * Builds a Single that loads the rounds of a competition from the remote source and wraps the
 * response in a Success status. When the device is offline, the Single instead emits a NoNetwork
 * status with message string resources and no request is made. The request carries a fixed tag,
 * and cancelAPIs uses that tag to cancel it.
 */
package com.ixnonix.ihf.ui.matches.matches_filters

import android.content.Context
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository
import io.reactivex.Single

class MatchesFilterRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) :
    BaseRepository(),
    IBaseRepository {

    fun getCompetitionRounds(
        competitionId: String
    ): Single<Status<ApiResponse<ArrayList<Round>>>> {
        // Connectivity is checked when this method is called, not when the Single is subscribed.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.getCompetitionRounds(
                        competitionId,
                        "COMPETITION_ROUNDS_TAG"
                    )
                )
            }
        } else {
            createSingle {
                Status.NoNetwork(
                    ApiResponse(),
                    R.string.noNetwork,
                    R.string.checkConnection
                )
            }
        }


    }

    override fun cancelApisByScreenName(screenName: String) {
    }

    /**
     * This tag must match the one passed in getCompetitionRounds for the cancel to reach that
     * request.
     */
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("COMPETITION_ROUNDS_TAG")
    }
}
