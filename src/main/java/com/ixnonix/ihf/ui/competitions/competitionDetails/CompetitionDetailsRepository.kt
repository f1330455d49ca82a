/*
 * Wraps the remote competition banner request in an Rx Single and supplies the fixed section list
 * and section-name map for a competition. getCompetitionBanner checks connectivity when it is
 * called, not when the Single is subscribed, and returns either a success or a no-network status.
 * The request is tagged "COMPETITION_BANNER_TAG" so that cancelAPIs can cancel it by the same tag.
 * The section keys used here are the keys that the view model looks up in the name map.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails

import android.content.Context

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.competition_details.CompetitionDetails
import com.ixnonix.ihf.data.models.competition_details.Section
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository

import io.reactivex.Single

class CompetitionDetailsRepository(var context: Context, var iRemoteDataSource: IRemoteDataSource) :
        BaseRepository(), IBaseRepository {


    /**
     * Yields Status.Success holding the remote response, or Status.NoNetwork with an empty
     * ApiResponse when offline. The tag passed here must match the one used in cancelAPIs.
     */
    fun getCompetitionBanner(competitionId: String): Single<Status<ApiResponse<CompetitionDetails>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getCompetitionBanner(competitionId, "COMPETITION_BANNER_TAG"))
            }
        } else {
            createSingle {
                Status.NoNetwork(ApiResponse<CompetitionDetails>())
            }

        }
    }

    /**
     * Fallback sections, all visible, used when the server sends none. "Consolation Round" is in
     * the name map but not in this list.
     */
    fun getSectionsWithAllVisible(): List<Section> {
        return listOf(
                Section("Home", true, R.string.home),
                Section("News", true, R.string.news),
                Section("Matches", true, R.string.matches),
                Section("Teams", true, R.string.teams),
                Section("Groups", true, R.string.groups),
                Section("Main round", true, R.string.main_rounded_groups),
                Section("President's Cup", true, R.string.president_cup),
                Section("Media center", true, R.string.mediaCenter),
                Section("Statistics", true, R.string.statistics),
                Section("Nominations", true, R.string.nominations),
        )

    }


    /**
     * LinkedHashMap keeps insertion order. Server section keys map to string resources, and a new
     * map is built on every call.
     */
    fun getSectionsNameMap(): LinkedHashMap<String,Int>{
        val map = LinkedHashMap<String,Int>()
        map["Home"] =  R.string.home
        map["News"] = R.string.news
        map["Matches"] = R.string.matches
        map["Teams"] = R.string.teams
        map["Groups"] = R.string.groups
        map["Main round"] = R.string.main_rounded_groups
        map["President's Cup"] = R.string.president_cup
        map["Media center"] = R.string.mediaCenter
        map["Statistics"] = R.string.statistics
        map["Nominations"] = R.string.nominations
        map["Consolation Round"] = R.string.consolation_round

        return map
    }

    /**
     * Cancels the banner request by the tag it was started with.
     */
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("COMPETITION_BANNER_TAG")
    }

    override fun cancelApisByScreenName(screenName: String) {

    }


}
