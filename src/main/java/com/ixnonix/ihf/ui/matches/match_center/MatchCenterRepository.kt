/*
 * Fetches one match's details, returning a success wrapped around the remote result when a
 * connection is found at call time and a bare no-network status otherwise.
 */
package com.ixnonix.ihf.ui.matches.match_center

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.match_details.MatchDetailsResult
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class MatchCenterRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {


    /**
     *  getMatchDetails(competitionId:String):
     *  This function is responsible for making the call to the API get getMatchDetails Result
     *
     */
    fun getMatchDetails(competitionId: String,matchId:String,currentTime:Long): Single<Status<ApiResponse<MatchDetailsResult>>> {
        return if (isConnected(context)) {
            createSingle {
                // Every request shares the fixed tag "MATCHES_DETAILS_TAG" whatever the matchId,
                // so cancelAPIs stops all pending detail calls at once.
                Status.Success(
                    iRemoteDataSource.getMatchDetails(
                        competitionId,matchId,currentTime,"MATCHES_DETAILS_TAG"
                    )
                )
            }
        } else {
            createSingle {
                // Unlike the match list, this no-network status carries no message resource ids.
                Status.NoNetwork(ApiResponse())
            }
        }
    }


    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("MATCHES_DETAILS_TAG")
    }

}
