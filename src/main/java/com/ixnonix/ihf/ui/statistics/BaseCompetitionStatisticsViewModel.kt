/*
 * Turns a tapped statistic into a stream that emits its id, or shows a no-data toast and emits an
 * error when there is no id.
 */
package com.ixnonix.ihf.ui.statistics

import android.content.Context

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel

import io.reactivex.Observable

open class BaseCompetitionStatisticsViewModel(var context: Context):BasePullToRefreshViewModel() {
    fun onStatisticClick(statistic: Statistic?): Observable<String> {
        // A null statistic and a null or empty id both take this branch.
        if (statistic?.id.isNullOrEmpty()) {
            val noPlayerErrorMsg: String = context.getString(R.string.no_player_data_available)
            showToast(noPlayerErrorMsg)
            return Observable.error(Throwable())

        }
        return Observable.just(statistic?.id)
    }
}
