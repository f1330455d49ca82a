/*
 * Turns a possibly null list of competitions into a single Status emission for the list screen,
 * and sets the error flag to match.
 */
package com.ixnonix.ihf.ui.competitions.competitionList

import android.content.Context

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Observable

import java.util.ArrayList

class CompetitionListViewModel(var mContext: Context, var competitionList: ArrayList<Competition>?) : BaseViewModel() {


    /**
     * Picks the status from the list in its current state when called. A null list gives Error
     * with the generic message, an empty list gives NoData, and anything else gives Success. For
     * example, an empty list makes the fragment show its no-data layout.
     */
    fun getCompetitionListData(): Observable<Status<ArrayList<Competition>>> {
        return when {
            competitionList == null -> {
                shouldShowError(true)
                Observable.just(Status.Error(
                    message = R.string.someThingWentWrong,
                    data = competitionList
                ))
            }
            // The null case is handled above, so the !! cannot fail here.
            competitionList!!.isEmpty() -> {
                shouldShowError(true)
                Observable.just(Status.NoData())
            }
            else -> {
                shouldShowError(false)
                Observable.just(Status.Success(data = competitionList))
            }
        }
    }


    override fun onViewDestroy() {

    }
}
