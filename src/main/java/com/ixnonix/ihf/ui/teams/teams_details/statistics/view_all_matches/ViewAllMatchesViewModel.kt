/*
 * Holds a fixed match list. getData wraps it with Observable.just, which emits that single list
 * and then completes. onViewDestroy does nothing.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches

import android.content.Context
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Observable

class ViewAllMatchesViewModel(val context: Context, private val data: ArrayList<Match>) :
    BaseViewModel() {

    fun getData(): Observable<ArrayList<Match>> {
        return Observable.just(data)
    }

    override fun onViewDestroy() {

    }
}
