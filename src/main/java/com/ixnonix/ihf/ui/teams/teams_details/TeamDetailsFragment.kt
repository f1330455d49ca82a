/*
 * Shows the details screen for one team: a toolbar titled with the team name above a two-tab
 * pager. openFragment packs "TEAM_ID" and "TEAM_NAME" into a Bundle and navigates here with it,
 * and this fragment reads those arguments back. The base class drives setup through its hooks.
 * onActivityReady sets the toolbar and then builds the pager, which needs the inflated view
 * because every lookup goes through requireView.
 */
package com.ixnonix.ihf.ui.teams.teams_details

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseToolBarFragment

class TeamDetailsFragment : BaseToolBarFragment() {

    private lateinit var teamDetailsPagerAdapter: TeamDetailsPagerAdapter

    override fun getLayoutID() = R.layout.fragment_team_details

    override fun initViews() {
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)
        // If the arguments or the name are missing, the title stays empty instead of null.
        var teamName = ""
        arguments?.let {
            teamName = it.getString("TEAM_NAME") ?: ""

        }
        setToolbar(toolBar, teamName, true, R.drawable.left_arrow)
        retainInstance = true
        initPagerAdapter()
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
    }

    override fun setListeners() {
    }

    override fun bindViewModel() {
    }

    private fun initPagerAdapter() {
        // teamId can be null when there are no arguments, and it is passed on unchanged to both
        // tab pages.
        teamDetailsPagerAdapter =
            TeamDetailsPagerAdapter(mContext, childFragmentManager, arguments?.getString(
                "TEAM_ID"))

        val mainTabsPager = requireView().findViewById<ViewPager>(R.id.vpMainTabs)
        mainTabsPager.adapter = teamDetailsPagerAdapter

        val mainTabLayout = requireView().findViewById<TabLayout>(R.id.tlMainTabs)
        // The tabs take their labels from the adapter's getPageTitle, so the adapter is attached
        // to the pager first.
        mainTabLayout.setupWithViewPager(requireView().findViewById(R.id.vpMainTabs))
    }

    companion object {
        const val TAG = "TeamDetailsFragment"
        private fun getBundle(teamId: String?, teamName: String): Bundle {
            return Bundle().apply {
                putString("TEAM_ID", teamId)
                putString("TEAM_NAME", teamName)
            }
        }

        /**
         * A null view makes this a no-op; otherwise it navigates through the global action with
         * the team arguments.
         */
        fun openFragment(view: View?, teamId: String?, teamName: String) {
            view?.let {
                Navigation.findNavController(it).navigate(
                    R.id.actionGlobalTeamDetailsFragment,
                    getBundle(teamId, teamName)
                )
            }
        }
    }
}
