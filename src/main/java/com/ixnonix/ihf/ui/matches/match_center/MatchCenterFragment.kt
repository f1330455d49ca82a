/*
 * Shows the match center for one match, whose id comes from the "MATCH_ID" argument. Match details
 * are loaded through the view model. A match that is neither running nor finished gets only a
 * results screen in frmContainer. Otherwise a tabbed ViewPager is built with results, statistics,
 * news, media and, when player voting is active, a voting tab. The view model also decides whether
 * to subscribe to live updates: that subscription is dropped in onStop and renewed in onStart. A
 * separate AR view model decides whether the AR menu appears, and choosing that menu asks for
 * camera permission before opening the AR app.
 */
package com.ixnonix.ihf.ui.matches.match_center

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.google.android.material.tabs.TabLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.match_details.MatchDetailsResult
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityViewModel
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityViewModelFactory
import com.ixnonix.ihf.ui.base.BasePermissionsFragment
import com.ixnonix.ihf.ui.matches.match_center.match_results.MatchResultsFragment
import com.ixnonix.ihf.ui.matches.match_center.match_statistcis.MatchStatisticsFragment
import com.ixnonix.ihf.ui.matches.voting.VotingFragment
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsFragment
import com.ixnonix.ihf.ui.news.news_listing.NewsFragment
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_match_center.*
import kotlinx.android.synthetic.main.fragment_match_center.view.*

class MatchCenterFragment : BasePermissionsFragment() {
    private lateinit var matchCenterViewModel: MatchCenterViewModel
    private lateinit var arViewModel: AugmentRealityViewModel
    // Tab pages in display order. They are appended only by initFragments and passed by reference
    // to the pager adapter.
    var fragments: ArrayList<Fragment> = ArrayList()
    // Holds the latest live-updates subscription so that onStop can dispose it. Once set it is
    // never cleared, so it also tells onStart that live updates were requested before.
    private var liveUpdatesObservable: Disposable? = null
    private lateinit var matchesAdapter: MatchCenterPagerAdapter

    companion object {
        const val TAG = "MatchCenterFragment"

        /**
         * The "MATCH_ID" key must match what initViewModel and onPermissionGranted read back.
         */
        private fun getBundle(matchId: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("MATCH_ID", matchId)
            return bundle
        }

        /**
         * Navigates from any view inside the nav host. A null view does nothing.
         */
        fun openFragment(view: View?, matchId: String?) {
            view?.let {
                val navController = Navigation.findNavController(it)
                navController.navigate(R.id.actionGlobalMatchCenterFragment, getBundle(matchId))
            }
        }

        /**
         * Overload for callers holding only an Activity; it looks up the controller of
         * navHostFragment. A null activity does nothing.
         */
        fun openFragment(view: Activity?, matchId: String?) {
            view?.let {
                val navController = Navigation.findNavController(it, R.id.navHostFragment)
                navController.navigate(R.id.actionGlobalMatchCenterFragment, getBundle(matchId))
            }
        }
    }

    // Enables the options menu but keeps it hidden until checkArAvailability reports true.
    override fun onActivityReady(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        setMenuVisibility(false)

    }

    override fun setListeners() {
    }

    override fun initViews() {

        setToolBar(
            requireView().toolBar,
            isBackVisible = true,
            backIcon = R.drawable.left_arrow,
            title = getString(R.string.matchCenter)
        )

    }

    override fun initViewModel(bundle: Bundle?) {
        // A missing argument becomes an empty id for the view model, while onPermissionGranted
        // passes null in the same case.
        val matchId = arguments?.getString("MATCH_ID") ?: ""
        // The !! makes this throw if the fragment is not attached to an activity.
        matchCenterViewModel = ViewModelProviders.of(
            this,
            MatchCenterViewModelFactory(activity?.application!!, matchId)
        ).get(MatchCenterViewModel::class.java)
        arViewModel = ViewModelProviders.of(
            this,
            AugmentRealityViewModelFactory(
                activity?.application!!,
                Constants.Network.CURRENT_COMPETITION,
                TAG
            )
        ).get(AugmentRealityViewModel::class.java)

    }

    // Each of the five streams is handed to addDisposable. Details, loading and error output all
    // drive the same screen.
    override fun bindViewModel() {
        addDisposable(getMatchDetails())
        addDisposable(willSubScribeToLiveUpdates())
        addDisposable(bindLoadingObservable())
        addDisposable(bindShowErrorObservable())
        addDisposable(checkArAvailability())

    }

    override fun onPause() {
        super.onPause()
        // Marks that the screen was left. bindTab reads this flag to rebuild the pager on the next
        // details result, and onGetMatchDetailsSuccess clears it after every status.
        matchCenterViewModel.paused = true
    }


    private fun checkArAvailability(): Disposable {
        return arViewModel.checkArAvailability()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showArMenu(it)
            },
                {
                    onAnyError(it)
                })
    }

    private fun showArMenu(show: Boolean) {
        setMenuVisibility(show)
    }

    private fun willSubScribeToLiveUpdates(): Disposable {
        return matchCenterViewModel.subscribeToLiveUpdates
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onWillSubscribeToLiveUpdates(it)
            }
                , {
                    onAnyError(it)
                })
    }

    // The view model's boolean chooses the path: true starts the live-updates subscription, while
    // false calls unBindViewModel instead.
    private fun onWillSubscribeToLiveUpdates(subscribe: Boolean) {
        if (subscribe) {
            addDisposable(subScribeToLiveUpdates())
        } else {
            unBindViewModel()
        }
    }

    // Subscribed with no callbacks, so nothing emitted is handled here. The reference is kept for
    // onStop and onStart.
    private fun subScribeToLiveUpdates(): Disposable {
        val subScribeToEvents = matchCenterViewModel.liveUpdates
            .subscribe()
        liveUpdatesObservable = subScribeToEvents
        return subScribeToEvents
    }

    override fun onStop() {
        super.onStop()
        // Only the live-updates subscription is disposed here and pending HTTP work cancelled; the
        // other subscriptions are left as they are.
        liveUpdatesObservable?.let {
            it.dispose()
        }
        matchCenterViewModel.cancelHttp()

    }


    private fun bindShowErrorObservable(): Disposable {
        return matchCenterViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showErrorLayout(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return matchCenterViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(progressbar, it)
            }, {
                onAnyError(it)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        arViewModel.onViewDestroy()
        matchCenterViewModel.onViewDestroy()
    }


    private fun getMatchDetails(): Disposable {
        return matchCenterViewModel.getMatchDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetMatchDetailsSuccess(it)
            }, {
                onAnyError(it)
            })
    }

    // Routes each status to the tab binding or to a matching error view in errorHolder.
    // SERVER_ERROR shows serverMessage where the other cases show message. IDLE changes nothing.
    private fun onGetMatchDetailsSuccess(status: Status<ApiResponse<MatchDetailsResult>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                val matchDetails = status.data
                bindTab(matchDetails?.result)
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(
                    errorHolder,
                    errorMessage = status.message, serverMessage = status.subMessage
                )
            }

            StatusCode.SERVER_ERROR -> {

                showServerError(
                    errorHolder,
                    errorMessage = status.serverMessage, serverMessage = status.subMessage
                )
            }
            StatusCode.NO_DATA -> {
                showNodataError(
                    errorHolder,
                    errorMessage = status.message, serverMessage = status.subMessage
                )

            }

            StatusCode.ERROR -> {
                showGeneralError(
                    errorHolder,
                    errorMessage = status.message, serverMessage = status.subMessage
                )
            }

            StatusCode.IDLE -> {

            }
            else -> {
                showGeneralError(
                    errorHolder,
                    errorMessage = status.message, serverMessage = status.subMessage
                )
            }
        }
        matchCenterViewModel.paused = false

    }

    // A null result is ignored.
    private fun bindTab(matchDetailsResult: MatchDetailsResult?) {
        matchDetailsResult?.run {
            // Example: a match that is neither running nor finished gets only the results
            // fragment. No tabsAdded call is made, so a later result for a running or finished
            // match still builds the tabs.
            if (!tabsAdded) {
                // Matches that have not started only show their results; others get the full tab set
                if (!isRunning && !isFinished) {
                    replaceFragments(
                        R.id.frmContainer,
                        MatchResultsFragment.newInstance(matchId),
                        "MatchResultsFragment"
                    )
                } else {
                    // The single-fragment container is hidden and tabsAdded() is called before the
                    // pages are created, so this branch builds the tab list only once.
                    frmContainer.visibility = View.GONE
                    matchCenterViewModel.tabsAdded()
                    lnrTabsContainer.visibility = View.VISIBLE
                    initFragments(
                        this.matchId,
                        isPlayerVoting = this.isPlayersVotingActive,
                        albumId = this.matchMediaAlbumId
                    )
                    initializeViewPagerAndTabLayout(playersVotingActive = this.isPlayersVotingActive)
                }
            } else {
                // With tabs already present, the pager is rebuilt only when serviceRefreshed is
                // false or the screen was paused. For example, after returning from another
                // screen, paused is true and the adapter is attached again over the existing
                // fragments list.
                if (!serviceRefreshed || matchCenterViewModel.paused) {
                    initializeViewPagerAndTabLayout(playersVotingActive = this.isPlayersVotingActive)
                    frmContainer.visibility = View.GONE
                    lnrTabsContainer.visibility = View.VISIBLE
                }
            }
        }

    }


    // Always four pages: results, statistics, news and media. Voting adds a fifth and last page.
    private fun initFragments(matchId: String, isPlayerVoting: Boolean, albumId: String?) {
        fragments.add(MatchResultsFragment.newInstance(matchId))
        fragments.add(MatchStatisticsFragment.newInstance(matchId))
        fragments.add(
            NewsFragment.newInstance(
                Constants.Network.CURRENT_COMPETITION,
                matchId,
                extraScreenName = "MATCH_NEWS"
            )
        )

        fragments.add(
            MediaDetailsFragment.newInstance(
                albumId,
                matchId,
                isNavigatedFromMatch = true
            )
        )

        // A fifth page is added only while voting is active.
        if (isPlayerVoting) {
            fragments.add(VotingFragment.newInstance(matchId))
        }
    }

    // Each call creates a fresh adapter over the same fragments list and reconnects the tabs to
    // the pager.
    fun initializeViewPagerAndTabLayout(playersVotingActive: Boolean) {
        if (playersVotingActive) {
            // With five tabs the strip scrolls. Without voting the mode is left as the layout
            // defines it.
            tlMainTabs.tabMode = TabLayout.MODE_SCROLLABLE
        }
        matchesAdapter = MatchCenterPagerAdapter(
            mContext,
            fragments,
            childFragmentManager
        )
        // With the limit at 5, every page (at most five) stays loaded instead of being recreated
        // when swiped away.
        vpMainTabs.offscreenPageLimit = 5
        vpMainTabs.adapter = matchesAdapter
        tlMainTabs.setupWithViewPager(vpMainTabs)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items added by other fragments or the activity, so only the main
        // menu's items remain.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.main, menu)
    }

    override fun onStart() {
        super.onStart()
        // Renews live updates only if they were subscribed before this fragment was stopped.
        if (liveUpdatesObservable != null) {
            addDisposable(
                subScribeToLiveUpdates()
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The callbacks below compare against this same tag string, not against the permission
        // name.
        if (item.itemId == R.id.menuAR) {
            checkPermissions(
                mContext,
                "CAMERA_PERMISSIONS_TAG",
                getString(R.string.app_camera_rational_message),
                Manifest.permission.CAMERA
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPermissionGranted(permission: String) {
        // This may be null when the argument is missing.
        val matchId = arguments?.getString("MATCH_ID")
        if (permission == "CAMERA_PERMISSIONS_TAG") {
            Utils.openARApp(
                mContext,
                Constants.Network.CURRENT_COMPETITION,
                matchId
            )
        }
    }

    override fun onNeverAskAgainChecked(permission: String) {
        // Shown when the user has blocked future prompts, so they must enable camera access from
        // settings.
        if (permission == "CAMERA_PERMISSIONS_TAG") {
            showToast(getString(R.string.go_to_app_setting_for_camera))
        }
    }

    override fun onPermissionDenied(permission: String) {
        if (permission == "CAMERA_PERMISSIONS_TAG") {
            showToast(getString(R.string.camera_permission_denied))
        }
    }


    // Supplies the layout whose views the synthetic references in this fragment bind to.
    override fun getLayoutID(): Int {
        return R.layout.fragment_match_center
    }

}
