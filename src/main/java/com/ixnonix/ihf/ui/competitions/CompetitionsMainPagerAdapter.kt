/*
 * Supplies one pager page per competition group, titling each page with the group's type. The
 * group whose type matches the trophy string resource gets a trophy page, and every other group
 * gets a list page built from its competitions and position. Fragments are cached by position, so
 * each page is built at most once per adapter.
 */
package com.ixnonix.ihf.ui.competitions

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.competition.CompetitionResult
import com.ixnonix.ihf.ui.competitions.competitionList.CompetitionListHolderFragment
import com.ixnonix.ihf.ui.competitions.trophy.CompetitionTrophyFragment

class CompetitionsMainPagerAdapter(
    val context: Context?,
    fragmentManager: FragmentManager,
    private var competitions: ArrayList<CompetitionResult>
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Sized once from the initial list, and indexed by the same positions that getItem receives.
     */
    var fragments: Array<Fragment?> = arrayOfNulls(competitions.size)

    override fun getPageTitle(position: Int): CharSequence? {
        return competitions[position].type
    }

    override fun getItem(position: Int): Fragment {
        if (fragments[position] == null) {
            // With a null context the comparison target is null, so a non-null type falls through
            // to the list fragment.
            val fragment = if (competitions[position].type.equals(context?.getString(R.string.ihfTrophy)))
                CompetitionTrophyFragment.newInstance()
            else
                CompetitionListHolderFragment.newInstance(competitions[position].competitions,position)

            fragments[position] = fragment

        }
        // An empty slot was filled just above, so this cast never sees null.
        return fragments[position] as Fragment
    }

    override fun getCount(): Int {
        return competitions.size
    }
}
