package com.ixnonix.ihf.ui.statistics.statistics_list

import com.ixnonix.ihf.data.models.statistics.StatisticType

/**
 * Implemented by whatever hosts the statistics list to open the full list for one type.
 */
interface ViewAllStatisticsClickListener {
    fun onViewAllClick(statisticType: StatisticType)
}
