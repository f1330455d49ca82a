/*
 * Callback for a group's "view all" link, receiving its position, title resource id, statistic
 * type and full list.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType

import java.util.ArrayList

interface ViewAllStatisticsClickListener {

    fun onViewAllClick(pos: Int, title: Int, statisticType: StatisticType, data: ArrayList<Statistic>)

}
