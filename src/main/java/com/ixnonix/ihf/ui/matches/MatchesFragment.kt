/*
 * Shows a list of matches grouped by date and stage, with an optional toolbar, a round filter
 * menu, pull-to-refresh and live score updates. Every piece of screen state comes from a
 * MatchesViewModel observable, which is subscribed in bindViewModel and handled on the main
 * thread. Each subscription goes through addDisposable. Match lists from both loading and round
 * filtering pass through onGetMatchesList. Live updates are tracked in liveUpdateDisposable, so
 * the subscription can be dropped in onStop and restored in onStart.
 */
package com.ixnonix.ihf.ui.matches

import android.app.Application
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.CompetitionFixtureResult
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.matches.MatchUpdate
import com.ixnonix.ihf.data.models.matches.MatchesPosition
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterFragment
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFilterFragment
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFiltersInteraction
import com.ixnonix.ihf.utils.LinearLayoutManagerWithSmoothScroller
import com.ixnonix.ihf.utils.StateScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_matches.view.*

class MatchesFragment : BaseToolBarFragment(), OnListItemClickListener<Match>,
    StateScrollListener.StateScrollListenerInteractions, MatchesFiltersInteraction {

    // Entry points for building or navigating to this screen. Both store the same argument keys
    // that initViewModel reads back.
    companion object {
        const val TAG = "MatchesFragment"
        /**
         * Creates the fragment directly. The screen name is not a parameter here, so it always
         * falls back to TAG.
         */
        fun newInstance(
            groupId: String? = null,
            groupName: String? = null,
            showToolBar: Boolean = false,
            showFilterMenu: Boolean = false
        ): MatchesFragment {
            val matchesFragment = MatchesFragment()
            matchesFragment.arguments = getBundle(groupId, groupName, showToolBar, showFilterMenu)
            return matchesFragment
        }

        /**
         * The keys written here must match the ones read in initViewModel. Any one-sided rename
         * silently gives null or false there.
         */
        private fun getBundle(
            groupId: String?,
            groupName: String?,
            showToolBar: Boolean,
            showFilterMenu: Boolean,
            screenName: String = TAG
        ): Bundle {
            val args = Bundle()
            args.putString("GROUP_ID", groupId)
            args.putString("GROUP_NAME", groupName)
            args.putString("SCREEN_NAME", screenName)
            args.putBoolean("SHOW_TOOL_BAR", showToolBar)
            args.putBoolean("SHOW_MENU", showFilterMenu)
            return args

        }

        /**
         * Navigates through the global action rather than creating an instance. Unlike
         * newInstance, callers can pass a custom screen name.
         */
        fun openFragment(
            view: View?,
            groupId: String? = null,
            groupName: String? = null,
            showToolBar: Boolean,
            showFilterMenu: Boolean = false,
            screenName: String = TAG
        ) {
            // A null view makes the call a no-op, because there is no NavController to look up.
            view?.let {
                Navigation.findNavController(it).navigate(
                    R.id.actionGlobalMatchesFragment,
                    getBundle(groupId, groupName, showToolBar, showFilterMenu, screenName)
                )
            }

        }

    }

    // Created in initNewsRecyclerView, so any code that touches it before that runs throws
    // UninitializedPropertyAccessException.
    private lateinit var mainMatchesAdapter: MainMatchesAdapter

    lateinit var matchesViewModel: MatchesViewModel
    private var menuItem: MenuItem? = null
    // Holds the live-update subscription. Null means live updates are not wanted. Non-null means
    // they are wanted even after onStop has disposed it, which is how onStart knows to
    // resubscribe.
    private var liveUpdateDisposable: Disposable? = null
    // Used for the second stage of scrolling to a match inside a date row. After the smooth scroll
    // to the date row stops, it scrolls a further matchHeight × position pixels and then
    // unregisters itself. For example, with matchHeight 200 and position 3, the extra offset is
    // 600 px.
    var onScrollListener: MatchesScrollListener = object : MatchesScrollListener(0) {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Acts only once scrolling has fully stopped, so the extra offset is applied after the
            // smooth scroll reaches the date row.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                requireView().rvList?.scrollBy(0, this.matchHeight * this.position)
                requireView().rvList?.removeOnScrollListener(this)
            }
        }
    }

    // The refresh stream is subscribed without handlers, so its result is not read here.
    private fun refreshMatchesList(): Disposable {
        return matchesViewModel.refreshMatchesList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun showPullToRefreshProgress(show: Boolean) {
        requireView().swipeRefresh.isRefreshing = show
    }

    override fun initViews() {
    }

    override fun setListeners() {
        requireView().swipeRefresh.setOnRefreshListener { onRefresh() }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_matches
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        initNewsRecyclerView()
    }

    override fun initViewModel(bundle: Bundle?) {
        val groupId = arguments?.getString("GROUP_ID")
        val groupName = arguments?.getString("GROUP_NAME")
        val showMenu = arguments?.getBoolean("SHOW_MENU") ?: false
        // The arguments must be set by newInstance or openFragment, because the `!!` on
        // SHOW_TOOL_BAR and SCREEN_NAME throws when arguments is null. The Application cast also
        // needs the fragment to be attached to an activity.
        val factory = MatchesViewModelFactory(
            activity?.application as Application,
            groupId,
            groupName,
            arguments?.getBoolean("SHOW_TOOL_BAR", false)!!,
            arguments?.getString("SCREEN_NAME", TAG)!!,
            showMenu
        )
        matchesViewModel =
            ViewModelProviders.of(this, factory)[MatchesViewModel::class.java]
    }

    // Binds every view model stream to the view. Each disposable goes through addDisposable, and
    // the matches list is requested after the scroll and live-update bindings are in place.
    override fun bindViewModel() {
        addDisposable(showToolBar())
        addDisposable(bindScrollToLastPositionObservable())
        addDisposable(bindScrollToLastMatchPositionObservable())
        // Skips the live-update trigger binding while a live subscription is already recorded.
        // That subscription is restored from onStart instead.
        if (liveUpdateDisposable == null) {
            addDisposable(willSubScribeToLiveUpdates())
        }
        addDisposable(getMatchesList())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindToastMessages())
        addDisposable(bindLoadingObservable())
        addDisposable(bindShowErrorObservable())
        addDisposable(bindClearDataObservable())
    }

    // Requests from the view model to return to a match. A null emission is ignored.
    private fun bindScrollToLastMatchPositionObservable(): Disposable {
        return matchesViewModel.scrollToLastMatchPositionObservable.
            subscribeOn(Schedulers.computation()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe({

                it?.let { smoothScrollToPosition(it) }

            }, {
                onAnyError(it)
            })
    }

    // Jumps without animation, unlike the smooth scroll used for match positions.
    private fun bindScrollToLastPositionObservable(): Disposable {
        return matchesViewModel.scrollToLastPositionObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                it?.let { scrollToPosition(it) }

            }, {
                onAnyError(it)
            })
    }

    private fun scrollToPosition(position: Int) {
        requireView().rvList.scrollToPosition(position)
    }

    // Called by the StateScrollListener set up in initNewsRecyclerView. The cast requires a
    // non-null position, and the value is stored in the view model for setLastScrollPosition in
    // onStop.
    override fun onScroll(lastScrollingPosition: Int?) {
        matchesViewModel.tempLastScrollPosition = lastScrollingPosition as Int
    }

    private fun showToolBar(): Disposable {
        return matchesViewModel.showToolBar()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                onShowToolBarSuccess(it)

            }, {
                onAnyError(it)
            })
    }

    // The first value decides whether the toolbar is shown and the second is its title. When
    // hidden, the toolbar is removed from layout rather than left empty.
    private fun onShowToolBarSuccess(pair: Pair<Boolean, String>) {
        if (pair.first) {
            setToolbar(requireView().toolBar, pair.second, true, R.drawable.left_arrow)
        } else {
            requireView().toolBar.visibility = View.GONE
        }
    }

    private fun getMatchesList(): Disposable {
        return matchesViewModel.getMatchesList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                onGetMatchesList(it)

            }, {
                onAnyError(it)
            })

    }

    // Restores live updates only if a subscription was recorded before. onStop disposes it but
    // keeps the reference, and this check depends on that.
    override fun onStart() {
        super.onStart()
        liveUpdateDisposable?.let { addDisposable(subScribeToLiveUpdates()) }
    }

    // Stops live updates and network calls while the screen is not visible, and asks the view
    // model to record the current scroll position.
    override fun onStop() {
        super.onStop()
        liveUpdateDisposable?.dispose()
        matchesViewModel.cancelHttpRequests()
        matchesViewModel.setLastScrollPosition()
    }

    // Shared handler for the full list and for round-filtered results. It maps each status code to
    // either the list or an error layout in errorHolder.
    private fun onGetMatchesList(response: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                showData(true)
                val list = response.data?.result
                // Replaces the whole adapter content. A SUCCESS status without a result list
                // throws here.
                mainMatchesAdapter.insertAllWithClear(list!!)
                // Binds the scroll target only after the data is in the adapter, so the positions
                // refer to rows that exist.
                addDisposable(bindScrollToPositionObservable())
            }

            StatusCode.NO_NETWORK -> {
                showNoNetworkError(
                    requireView().errorHolder,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            // Server errors show the server-provided message instead of the generic message field.
            StatusCode.SERVER_ERROR -> {
                showServerError(
                    requireView().errorHolder,
                    message = response.serverMessage,
                    subMessage = response.subMessage
                )
            }

            StatusCode.NO_DATA -> {
                showNodataError(
                    requireView().errorHolder,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }

            // IDLE leaves the screen unchanged.
            StatusCode.IDLE -> {
            }

            StatusCode.ERROR -> {
                showGeneralError(
                    requireView().errorHolder,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            else -> {
                showGeneralError(
                    requireView().errorHolder,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }


        }
    }

    override fun onItemClicked(view: View?, match: Match) {
        addDisposable(onMatchClick(match))
    }

    // The view model turns the clicked match into an id, and navigation to the match center
    // happens on the main thread.
    private fun onMatchClick(item: Match): Disposable {
        return matchesViewModel.onMatchClick(item)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMatchClickSuccess(it) }, {
                onAnyError(it)
            })
    }

    private fun onMatchClickSuccess(matchId: String) {
        MatchCenterFragment.openFragment(view, matchId)
    }

    // Caches the filter item so the icon and visibility streams can change it later. Until this
    // runs, menuItem is null and those updates are skipped.
    override fun onPrepareOptionsMenu(menu: Menu) {
        //Find menu item
        menuItem = menu.findItem(R.id.menuFilter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps the filter item from being added twice when the menu is rebuilt.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.filter_menu, menu)
        // These icon bindings are added again every time the menu is created.
        addDisposable(bindChangeIconFilterObservable())
        addDisposable(bindShowIconFilterObservable())
    }

    // The filter item is consumed here: it loads the current round and opens the picker. Any other
    // item goes to the default handling.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuFilter) {
            getMatchRoundsFilter()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }

    }

    // The picker runs in the child fragment manager. The chosen round arrives in onRoundSelected,
    // which is this fragment's MatchesFiltersInteraction callback.
    private fun showRoundFilters(selectedRound: Round?) {
        MatchesFilterFragment.newInstance(selectedRound)
            .show(childFragmentManager, "MatchesFilterFragment")
    }

    // Looks up the currently selected round first so the picker opens with it preselected. The
    // round may be null.
    private fun getMatchRoundsFilter() {
        val disposable = matchesViewModel.getSelectedRound()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                showRoundFilters(it.data)

            }, {
                onAnyError(it)
            })
        addDisposable(disposable)
    }

    private fun bindScrollToPositionObservable(): Disposable {
        return matchesViewModel.getDesiredPosition().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                smoothScrollToPosition(it)

            }, {
                onAnyError(it)
            })

    }

    // When only a date is known, it scrolls straight to the date row. When a stage or match is
    // also known, it scrolls to the date row and lets onScrollListener add the offset within it.
    private fun smoothScrollToPosition(positions: MatchesPosition) {
        if (positions.matchPosition == null && positions.stagePosition == null)
            requireView().rvList.smoothScrollToPosition(positions.datePosition)
        else {
            // Removing before adding keeps a single registration when this runs again before the
            // previous scroll has finished.
            requireView().rvList.removeOnScrollListener(onScrollListener)
            // Whenever a stage or match position is set, the absolute match position must be
            // non-null, or the `!!` throws.
            onScrollListener.position = positions.matchAbsoultePosition!!
            requireView().rvList.addOnScrollListener(onScrollListener)
            requireView().rvList.smoothScrollToPosition(positions.datePosition)
        }
    }

    private fun onRefresh() {
        addDisposable(refreshMatchesList())
    }

    // No subscribeOn is applied, so the stream runs on whatever scheduler the view model uses, and
    // results are handled on the main thread. The stored disposable is what onStart and onStop
    // use.
    private fun subScribeToLiveUpdates(): Disposable {
        val disposable = matchesViewModel.getLiveUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLiveUpdatesStatus(it)

            }, {
                onAnyError(it)

            })
        liveUpdateDisposable = disposable
        return disposable
    }

    // Only successful updates are applied, one match at a time. Other statuses are ignored without
    // any message.
    private fun onLiveUpdatesStatus(status: Status<ArrayList<MatchUpdate>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                status.data?.forEach { matchUpdate ->
                    updateMatchInAdapter(matchUpdate)
                }
            }
            else -> {
            }
        }
    }

    // Updates whose date row is not bound go to the outer adapter. For a bound row, the match is
    // updated inside the nested stage adapter so the visible cell refreshes in place.
    private fun updateMatchInAdapter(matchUpdate: MatchUpdate) {
        val viewHolderCurrentlyVisible = isViewHolderCurrentlyVisible(matchUpdate)
        if (viewHolderCurrentlyVisible) {
            // Reach the matches adapter nested inside the visible date and stage rows
            val adapter: RecyclerView.Adapter<*>? = matchUpdate.position.stagePosition?.let {
                requireView().rvList.
                    findViewHolderForAdapterPosition(matchUpdate.position.datePosition)
                    ?.itemView?.
                    findViewById<RecyclerView>(R.id.rvMatchesGroupedByDate)
                    ?.findViewHolderForAdapterPosition(it)
                    ?.itemView?.
                    findViewById<RecyclerView>(R.id.rvMatchesGrouped)?.adapter
            }
            // A null adapter means there is no stage position, or the nested row is not bound. In
            // either case, and for any adapter that is not a MatchesAdapter, the outer adapter
            // handles the update.
            if (adapter !is MatchesAdapter) {
                mainMatchesAdapter.updateMatch(matchUpdate)
                return
            }
            // The adapter change is posted to the main thread.
            activity?.runOnUiThread {
                // Without a match position, the nested adapter is left unchanged.
                matchUpdate.position.matchPosition?.let {
                    adapter.updateMatch(matchUpdate.match, it)
                }
            }
        } else {
            mainMatchesAdapter.updateMatch(matchUpdate)
        }
    }

    // A view holder exists only for rows currently laid out, so this tests whether the date row is
    // on screen.
    private fun isViewHolderCurrentlyVisible(matchUpdate: MatchUpdate): Boolean {
        return requireView().rvList.findViewHolderForAdapterPosition(matchUpdate.position.datePosition) != null
    }

    private fun bindChangeIconFilterObservable(): Disposable {
        return matchesViewModel.changeFilterIcon
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                onChangeIconFilter(it)

            }, {
                onAnyError(it)
            })

    }

    private fun bindShowIconFilterObservable(): Disposable {
        return matchesViewModel.showFilteredIcon
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                onShowIconFilter(it)

            }, {
                onAnyError(it)
            })
    }

    // The icon changes only after onPrepareOptionsMenu has cached the filter item.
    private fun onChangeIconFilter(shouldShowFilteredIcon: Boolean) {
        if (menuItem?.itemId == R.id.menuFilter) {
            if (shouldShowFilteredIcon) {
                menuItem?.setIcon(R.drawable.ic_filtered)
            } else {
                menuItem?.setIcon(R.drawable.ic_filter)
            }
        }
    }

    // Despite the parameter name, this toggles whether the filter item is visible at all.
    private fun onShowIconFilter(showFilteredIcon: Boolean) {
        if (menuItem?.itemId == R.id.menuFilter){
            menuItem?.isVisible = showFilteredIcon
        }
    }

    private fun willSubScribeToLiveUpdates(): Disposable {
        return matchesViewModel.subscribeToLiveUpdates
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                onWillSubscribeToLiveUpdates(it)

            }, {
                onAnyError(it)
            })
    }

    // True starts a live subscription. False disposes it and clears the reference so that onStart
    // will not restore it.
    private fun onWillSubscribeToLiveUpdates(willSubScribe: Boolean) {
        if (willSubScribe)
            addDisposable(subScribeToLiveUpdates())
        else {
            liveUpdateDisposable?.dispose()
            liveUpdateDisposable = null
        }
    }

    // Top and bottom padding use the same dimension. The StateScrollListener reports positions
    // back through onScroll.
    private fun initNewsRecyclerView() {
        requireView().rvList.setPadding(
            0, resources.getDimension(R.dimen.rvPaddingVertically).toInt(),
            0, resources.getDimension(R.dimen.rvPaddingVertically).toInt()
        )
        val linearLayoutManagerWithSmoothScroller = LinearLayoutManagerWithSmoothScroller(mContext)
        requireView().rvList.layoutManager = linearLayoutManagerWithSmoothScroller
        requireView().rvList.addOnScrollListener(
            StateScrollListener(
                this,
                linearLayoutManagerWithSmoothScroller
            )
        )
        // Starts empty, and data arrives through insertAllWithClear when a list loads
        // successfully.
        mainMatchesAdapter = MainMatchesAdapter(mContext, ArrayList(), this)
        requireView().rvList.adapter = mainMatchesAdapter
    }

    // Filtered results reuse onGetMatchesList, so they replace the list and trigger the same
    // scroll-to-position binding as a full load.
    override fun onRoundSelected(selectedRound: Round) {
        val disposable = matchesViewModel.filterMatchesByRound(selectedRound)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                onGetMatchesList(it)

            }, {
                onAnyError(it)
            })

        addDisposable(disposable)

    }

    private fun bindShowErrorObservable(): Disposable {
        return matchesViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                showErrorLayout(it)

            }, {
                onAnyError(it)
            })
    }

    private fun bindToastMessages(): Disposable {
        return matchesViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                showToast(it)

            }, {
                onAnyError(it)
            })
    }

    private fun bindPullToRefreshProgressObservable(): Disposable {
        return matchesViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showPullToRefreshProgress(it)

            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return matchesViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleLoadingState(requireView().progressbar, it)

            }, {
                onAnyError(it)
            })
    }

    // Showing progress hides both the list and the error layout. Hiding progress restores neither,
    // so the list reappears only on SUCCESS through showData.
    private fun handleLoadingState(progressBar: ProgressBar, show: Boolean) {
        if (show) {
            showProgress(progressBar, show)
            showData(false)
            showErrorLayout(false)
        } else {
            showProgress(progressBar, show)
        }
    }

    private fun showData(show: Boolean) {
        if (show)
            requireView().rvList.visibility = View.VISIBLE
        else {
            requireView().rvList.visibility = View.GONE
        }
    }

    private fun bindClearDataObservable(): Disposable {
        return matchesViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                clearData(it)
            }, {
                onAnyError(it)
            })
    }

    // A false value leaves the adapter untouched.
    private fun clearData(clear : Boolean){
        if (clear)
            mainMatchesAdapter.deleteAll()
    }

    // Tells the view model that the view is gone, after the base class has handled its own
    // teardown.
    override fun onDestroyView() {
        super.onDestroyView()
        matchesViewModel.onViewDestroy()
    }

}
