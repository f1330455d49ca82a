/*
 * Turns a banner string and a list of sections into the tabs of a fragment pager. The init block
 * walks the sections once to build the page fragments and once to build the titles, keeping only
 * sections whose value is true, in list order. The banner string goes only to the Home page. The
 * base pager uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the shown page is resumed.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixnonix.ihf.data.models.competition_details.Section
import com.ixnonix.ihf.ui.competitions.competition_home.CompetitionHomeFragment
import com.ixnonix.ihf.ui.consolation_round.ConsolationRoundFragment
import com.ixnonix.ihf.ui.groups.GroupsFragment
import com.ixnonix.ihf.ui.main_round.MainRoundFragment
import com.ixnonix.ihf.ui.matches.MatchesFragment
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterFragment
import com.ixnonix.ihf.ui.news.news_listing.NewsFragment
import com.ixnonix.ihf.ui.nominations.NominationsFragment
import com.ixnonix.ihf.ui.president_cup.PresidentCupFragment
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsFragment
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsFragment
import com.ixnonix.ihf.utils.Constants
import kotlin.Pair

class CompetitionDetailsPagerAdapter(
    val context: Context,
    private val pairOfBannerAndSections: Pair<String, List<Section>>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Filled once in init. For sections [Home=true, Teams=false, News=true] it holds a
     * CompetitionHomeFragment then a NewsFragment, giving two pages.
     */
    var fragments = ArrayList<Fragment>()
    var titles = ArrayList<String>()

    init {
        initAdapterFragment()
        initFragmentsTitles()
    }

    private fun initFragmentsTitles() {
        for (section in pairOfBannerAndSections.second) {
            if (section.value) {
                getFragmentTitleByKey(section.key)?.let {
                    titles.add(it)
                }
            }
        }
    }

    /**
     * Keys that getFragmentByKey does not match yield null and add no page; an enabled key listed
     * twice adds two fragments.
     */
    private fun initAdapterFragment() {
        for (section in pairOfBannerAndSections.second) {
            if (section.value) {
                getFragmentByKey(section.key)?.let {
                    fragments.add(it)
                }
            }
        }
    }

    /**
     * Positions beyond the titles list get an empty label instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (titles.size > position) {
            titles[position]
        } else {
            ""
        }

    }

    /**
     * Takes the first enabled section with this key and parses its sectionName as an integer
     * string resource ID; a non-numeric name throws NumberFormatException. With no enabled match,
     * or a null name, it returns an empty string, not null.
     */
    private fun getFragmentTitleByKey(key: String): String? {
        pairOfBannerAndSections.second.forEach {
            if (it.value && it.key == key) {
                it.sectionName?.let { sectionName ->
                    return context.getString(sectionName.toInt())
                }
            }
        }
        return ""

    }

    /**
     * Keys are compared exactly, case included. The News and Media center pages receive
     * Constants.Network.CURRENT_COMPETITION, not an ID taken from the sections.
     */
    private fun getFragmentByKey(key: String): Fragment? {
        var fragment: Fragment? = null
        when (key) {
            "Home" -> {
                fragment = CompetitionHomeFragment.newInstance(pairOfBannerAndSections.first)
            }
            "Main round" -> {
                fragment = MainRoundFragment.newInstance()
            }
            "Consolation Round" -> {
                fragment = ConsolationRoundFragment.newInstance()
            }
            "Teams" -> {
                fragment = TeamsFragment.newInstance()
            }
            "Matches" -> {
                fragment = MatchesFragment.newInstance(showFilterMenu = true)
            }
            "Nominations" -> {
                fragment = NominationsFragment.newInstance()
            }
            "Statistics" -> {
                fragment = StatisticsFragment.newInstance()
            }
            "News" -> {
                fragment = NewsFragment.newInstance(
                    Constants.Network.CURRENT_COMPETITION,
                    null,
                    extraScreenName = "NEWS"
                )
            }
            "Groups" -> {
                fragment = GroupsFragment.newInstance()
            }
            "Media center" -> {
                fragment = MediaCenterFragment.newInstance(
                    competitionID = Constants.Network.CURRENT_COMPETITION
                )
            }
            "President's Cup" -> {
                fragment = PresidentCupFragment.newInstance()
            }
        }
        return fragment
    }


    /**
     * position runs from 0 to getCount() - 1, which is the size of fragments.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
