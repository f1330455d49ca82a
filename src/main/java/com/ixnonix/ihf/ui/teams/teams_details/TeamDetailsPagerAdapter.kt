/*
 * Supplies the two pages of the team details pager, an overview page and a statistics page. Both
 * are created once in init with the same team id and kept in a list that getItem indexes. Page
 * titles come from string resources chosen by the position constants, and the title is null when
 * no context was given.
 */
package com.ixnonix.ihf.ui.teams.teams_details

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsFragment

import java.util.ArrayList

class TeamDetailsPagerAdapter(
    val context: Context?,
    fragmentManager: FragmentManager,
    teamId: String?,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * List order must match the tab constants, with overview at index 0 and statistics at index 1.
     */
    var fragments: ArrayList<Fragment> = arrayListOf()

    companion object {
        const val OVER_VIEW_TAB = 0
        const val STATISTICS_TAB = 1
        const val TABS_COUNT = 2
    }

    init {
        fragments.add(com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsFragment.newInstance(teamId))
        fragments.add(TeamStatisticsFragment.newInstance(teamId))

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            OVER_VIEW_TAB -> context?.getString(R.string.overView)
            STATISTICS_TAB -> {
                context?.getString(R.string.statistics)
            }
            else -> ""
        }
    }

    override fun getItem(position: Int) = fragments[position]

    /**
     * Fixed at 2, matching the two pages added in init.
     */
    override fun getCount() = TABS_COUNT

}
