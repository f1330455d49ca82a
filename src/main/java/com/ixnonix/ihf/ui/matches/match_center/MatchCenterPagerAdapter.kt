/*
 * Pager adapter for the match centre tabs: pages come straight from the fragments list by
 * position, and titles come from the tab constants, so the list must be ordered Details,
 * Statistics, News, Media, Player voting for titles to line up. Only the visible page is resumed.
 */
package com.ixnonix.ihf.ui.matches.match_center

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixnonix.ihf.R

class MatchCenterPagerAdapter(
    val context: Context?,
    var fragments: ArrayList<Fragment>,
    fragmentManager: FragmentManager

): FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        const val DETAILS_TAB = 0
        const val STATISTICS_TAB = 1
        const val NEWS_TAB=2
        const val MEDIA_TAB=3
        const val PLAYER_VOTING_TAB=4
    }

    /**
     * Position 5 or higher gets an empty title, and a null context gives a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            DETAILS_TAB -> context?.getString(R.string.details)
            STATISTICS_TAB -> context?.getString(R.string.statistics)
            NEWS_TAB->context?.getString(R.string.news)
            MEDIA_TAB->context?.getString(R.string.media)
            PLAYER_VOTING_TAB->context?.getString(R.string.playerVoting)
            else -> ""
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }



}
