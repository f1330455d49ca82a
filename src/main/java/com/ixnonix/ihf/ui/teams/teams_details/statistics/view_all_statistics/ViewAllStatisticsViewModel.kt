/*
 * Holds the arguments of the view-all statistics screen and exposes each as a one-shot Observable.
 * It also keeps a mutable scroll position that the fragment writes while scrolling and reads after
 * the data is bound.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics

import android.content.Context
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.ui.teams.teams_details.statistics.BaseStatisticsViewModel
import io.reactivex.Observable

class ViewAllStatisticsViewModel(
    val context: Context,
    private val title: Int,
    private val statisticType: StatisticType,
    private val data: ArrayList<Statistic>
) : BaseStatisticsViewModel(context) {

    /**
     * Starts at 0, so a first visit scrolls to the top of the list.
     */
    var scrollPosition: Int = 0

    override fun onViewDestroy() = Unit

    fun getData(): Observable<Pair<StatisticType, ArrayList<Statistic>>> {
        return Observable.just(Pair(statisticType, data))
    }

    fun getTitle(): Observable<String> {
        return Observable.just(mContext.getString(title))
    }

    // Emits the last stored scroll position of the list
    fun scrollPositionObservable(): Observable<Int> {
        return Observable.just(scrollPosition)
    }

}
