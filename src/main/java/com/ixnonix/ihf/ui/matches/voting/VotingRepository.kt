/*
 * Wraps the voting network calls and a locally stored list of voted matches. getVotingResults and
 * vote check connectivity first. Online, they return a Single holding Status.Success with the
 * remote response; offline, they return Status.NoNetwork with an empty ApiResponse. Voted state is
 * kept in preferences as CashedVotedModel entries, written by updateCashList and matched on match
 * id by isVoted.
 */
package com.ixnonix.ihf.ui.matches.voting

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.voting.CashedVotedModel
import com.ixnonix.ihf.data.models.voting.VotingRequest
import com.ixnonix.ihf.data.models.voting.VotingResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single
import java.util.ArrayList

class VotingRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource, val iSharedPreferences: IPreferencesDataSource
) :
    BaseRepository() {

    override fun cancelAPIs() {
        // Cancels requests under the results tag, the same tag that getVotingResults passes to the
        // remote source.
        iRemoteDataSource.cancelRequest("VOTING_RESULT_TAG")
    }


    fun getVotingResults(
        competitionId: String,
        matchId: String?
    ): Single<Status<ApiResponse<VotingResponse>>> {

        return if (isConnected(context))
            this.createSingle {
                Status.Success(iRemoteDataSource.getVotingResult(competitionId, matchId, "VOTING_RESULT_TAG"))
            }
        else
            this.createSingle<Status<ApiResponse<VotingResponse>>> { Status.NoNetwork(ApiResponse()) }
    }

    fun vote(competitionId: String, votingRequest: VotingRequest): Single<Status<ApiResponse<Any>>> {

        return if (isConnected(context))
            this.createSingle {
                Status.Success(iRemoteDataSource.vote(competitionId, votingRequest, "VOTING_TAG "))
            }
        else
            this.createSingle<Status<ApiResponse<Any>>> { Status.NoNetwork(ApiResponse()) }
    }


    fun updateCashList(playerId: String, matchId: String) {
        // The list handed to preferences holds only this one player and match pair.
        val list = arrayListOf(CashedVotedModel(playerId, matchId))
        iSharedPreferences.setChasedVotedList(list)
    }

    fun getCashedList(): ArrayList<CashedVotedModel>? {
        return iSharedPreferences.getCashedVotedList()
    }

    fun isVoted(matchId: String): Boolean {
        val cashList = getCashedList()
        // A null or empty list means no match counts as voted. Otherwise the first entry with an
        // equal matchId returns true, whatever its playerId: with entries for matches A and B,
        // isVoted(B) is true and isVoted(C) is false.
        if (cashList != null && cashList.isNotEmpty()) {
            for (item in cashList) {
                if (matchId == item.matchId)
                    return true
            }
        }
        return false
    }


}
