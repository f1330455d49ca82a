/*
 * Turns a tapped Statistic into an Observable of its id, or shows a no-player-data toast and fails
 * when the statistic or its id is null or empty.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import android.content.Context
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Observable

open class BaseStatisticsViewModel(val mContext: Context) : BaseViewModel() {
    override fun onViewDestroy() {
    }

    fun onStatisticClick(statistic: Statistic?): Observable<String> {
        return if (statistic?.id.isNullOrEmpty()) {
            showToast(mContext.getString(R.string.no_player_data_available))
            // A bare Throwable means subscribers get onError instead of an id; the toast has
            // already told the user why.
            Observable.error(Throwable())
        } else
            Observable.just(statistic?.id)
    }
}
