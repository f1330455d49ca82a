package com.ixnonix.ihf.ui.favorites

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsFragment
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsFragment

/**
 * Pager adapter holding the teams and competitions selection pages
 */
class FavoritesPagerAdapter(val context: Context?, fragmentManager: FragmentManager) : FragmentPagerAdapter(
    fragmentManager,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    /**
     * List of fragments to be displayed in ViewPager
     */
    var fragments: ArrayList<Fragment> = arrayListOf(AllTeamsFragment.newInstance(), AllCompetitionsFragment.newInstance())


    /**
     * The position must be TEAMS_TAB or COMPETITION_TAB; any other index is outside the two-item
     * list.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * This has to match the size of fragments; a larger count would make getItem go out of bounds.
     */
    override fun getCount(): Int {
        return TABS_COUNT
    }

    /**
     * Tab positions and count
     */
    companion object {
        const val TABS_COUNT = 2

        /**
         * These values double as indices into fragments, so their order must follow the list
         * order.
         */
        const val TEAMS_TAB = 0
        const val COMPETITION_TAB = 1
    }
}
