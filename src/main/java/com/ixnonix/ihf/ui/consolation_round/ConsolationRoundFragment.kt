/*
 * Shows a list of groups from ConsolationRoundViewModel and sends user actions (pull-to-refresh,
 * the filter menu, group taps, filter choices) back to that view model. initViewModel creates the
 * view model, and then bindViewModel subscribes to its streams. Each stream is subscribed on a
 * background scheduler, delivered on the main thread, and registered through addDisposable. Group
 * lists arrive wrapped in Status and are routed by status code either to a new adapter or to an
 * error view inside errorHolder. The filter menu item is captured in onPrepareOptionsMenu so that
 * later stream values can change its icon or visibility.
 */
package com.ixnonix.ihf.ui.consolation_round

import android.app.Application
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.StatusCode.IDLE
import com.ixnonix.ihf.data.models.StatusCode.NO_DATA
import com.ixnonix.ihf.data.models.StatusCode.NO_NETWORK
import com.ixnonix.ihf.data.models.StatusCode.SERVER_ERROR
import com.ixnonix.ihf.data.models.StatusCode.SUCCESS
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.groups.GroupsAdapter
import com.ixnonix.ihf.ui.groups.group_filters.GroupFiltersInteraction
import com.ixnonix.ihf.ui.groups.group_filters.GroupsFilterFragment
import com.ixnonix.ihf.ui.matches.MatchesFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConsolationRoundFragment : BaseFragment(), GroupFiltersInteraction, OnListItemClickListener<Groups>{
    /**
     * Assigned only in initConsolationRoundViewModel, and read by every bind and action method, so
     * it must be assigned before any of them runs or the lateinit access throws.
     */
    private lateinit var mConsolationRoundViewModel: ConsolationRoundViewModel
    /**
     * Assigned only when a SUCCESS list arrives, and each success replaces it with a fresh
     * adapter.
     */
    private lateinit var groupsAdapter: GroupsAdapter
    /**
     * Stays null until onPrepareOptionsMenu runs, and the safe calls in the icon handlers turn
     * earlier updates into no-ops.
     */
    private var menuItem: MenuItem? = null

    override fun getLayoutID(): Int = R.layout.app_recycler_layout

    override fun initViews() {}

    override fun onActivityReady(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the system never calls onCreateOptionsMenu, so the filter item and its icon
        // subscriptions would not exist.
        setHasOptionsMenu(true)
    }

    override fun setListeners() {
        // A swipe only asks the view model to refresh, and the spinner is switched off only by
        // mPullToRefreshProgressObservable.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        refreshGroupsList()
    }

    private fun refreshGroupsList() {
        // The refresh stream is subscribed with no handlers, so its items are discarded and the
        // disposable is kept only so it is released with the others.
        addDisposable(
            mConsolationRoundViewModel.refreshGroupsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        )
    }

    override fun initViewModel(arguments: Bundle?) {
        initConsolationRoundViewModel(arguments)
    }

    override fun bindViewModel() {
        // Each call subscribes to one view model stream; getGroupFilters here only listens for
        // filter data, which onOptionsItemSelected asks for.
        bindLoadingObservable()
        bindToastMessages()
        bindShowErrorObservable()
        bindGetGroupsList()
        bindPullToRefreshProgressObservable()
        bindChangeIconFilterObservable()
        getGroupFilters()
        bindGroupItemClickedObservable()
    }

    private fun bindGetGroupsList() {
        addDisposable(
            mConsolationRoundViewModel.getGroupsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onGetGroupsList(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    /**
     * Every failure code draws into errorHolder, IDLE leaves the screen unchanged, and an unlisted
     * code falls to the general error view.
     */
    private fun onGetGroupsList(groupsList: Status<ApiResponse<ArrayList<Groups>>>) {
        when (groupsList.statusCode) {
            SUCCESS -> {
                // On success the result list is handed straight to a new adapter, so the visible
                // list mirrors exactly what the view model sent.
                initGroupsRecyclerView(groupsList.data?.result!!)
            }
            NO_NETWORK -> {
                showNoNetworkError(requireView().findViewById(R.id.errorHolder), message = groupsList.message, subMessage = groupsList.subMessage)
            }
            SERVER_ERROR -> {
                // Unlike the other error branches, this one shows serverMessage rather than
                // message.
                showServerError(requireView().findViewById(R.id.errorHolder), message = groupsList.serverMessage, subMessage = groupsList.subMessage)
            }
            NO_DATA -> {
                showNodataError(requireView().findViewById(R.id.errorHolder), message = groupsList.message, subMessage = groupsList.subMessage)
            }
            StatusCode.ERROR -> {
                showGeneralError(requireView().findViewById(R.id.errorHolder), message = groupsList.message, subMessage = groupsList.subMessage)
            }
            IDLE -> {
                // No Idle State in this case
            }
            else -> {
                showGeneralError(requireView().findViewById(R.id.errorHolder), message = groupsList.message, subMessage = groupsList.subMessage)
            }
        }
    }

    private fun initGroupsRecyclerView(mData: ArrayList<Groups>) {
        // The layout manager and adapter are set again on every success, so a refresh rebuilds the
        // list instead of updating the old adapter.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(mContext)
        groupsAdapter = GroupsAdapter(
            mContext,
            mData, this
        )
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = groupsAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mConsolationRoundViewModel.onViewDestroy()
    }

    private fun bindChangeIconFilterObservable() {
        addDisposable(
            mConsolationRoundViewModel.changeFilterIcon
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onChangeIconFilter(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    /**
     * true shows ic_filtered and false shows ic_filter, applied only when menuItem is the filter
     * item.
     */
    private fun onChangeIconFilter(shouldShowFilteredIcon: Boolean) {
        // With menuItem null the subject is null, no branch matches, and the call does nothing.
        when(menuItem?.itemId) {
            R.id.menuFilter -> {
                if (shouldShowFilteredIcon)
                    menuItem?.setIcon(R.drawable.ic_filtered)
                else
                    menuItem?.setIcon(R.drawable.ic_filter)
            }
        }
    }

    /**
     * Unlike onChangeIconFilter, this one controls whether the filter item is visible at all
     * rather than which icon it shows.
     */
    private fun onShowIconFilter(shouldShowFilteredIcon: Boolean) {
        when(menuItem?.itemId) {
            R.id.menuFilter -> {
                menuItem?.isVisible = shouldShowFilteredIcon
            }
        }
    }

    private fun bindGroupItemClickedObservable() {
        addDisposable(
            mConsolationRoundViewModel.groupItemClickedSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    redirectToMatches(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    private fun redirectToMatches(response: Status<Groups>) {
        // Any status other than SUCCESS is ignored, so a failed click never navigates.
        if (StatusCode.SUCCESS == response.statusCode)
            // The group id is passed as a string, with the group name and this fragment's TAG.
            MatchesFragment.openFragment(view, response.data?.groupId.toString(), response.data?.groupName!!, true, false, ConsolationRoundFragment.TAG)
    }

    private fun getGroupFilters() {
        addDisposable(
            mConsolationRoundViewModel.groupFilterSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each emission is a pair whose first element is treated as the selected group
                    // and whose second as the full list the dialog offers.
                    onShowGroupFilters(it.first as Groups, it.second as ArrayList<Groups>)
                }, {
                    onAnyError(it)
                })
        )
    }

    private fun onShowGroupFilters(selectedGroup: Groups, mGroupsList: ArrayList<Groups>) {
        // This fragment implements GroupFiltersInteraction, and its onGroupSelected passes a
        // chosen group on to onFilterByGroup.
        GroupsFilterFragment.newInstance(mGroupsList, selectedGroup).show(childFragmentManager, "GroupsFilterFragment")
    }

    private fun initConsolationRoundViewModel(arguments: Bundle?) {
        // Scoped to this fragment through the factory, which receives the application and TAG, so
        // a configuration change gets back the same view model instance.
        mConsolationRoundViewModel = ViewModelProviders.of(this, ConsolationRoundViewModelFactory(activity?.application as Application, TAG))
            .get(ConsolationRoundViewModel::class.java)
    }

    private fun bindPullToRefreshProgressObservable() {
        addDisposable(
            mConsolationRoundViewModel.mPullToRefreshProgressObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showPullToRefreshProgress(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    private fun showPullToRefreshProgress(show: Boolean) {
        // The swipe spinner is driven only by the view model, not by the swipe gesture itself.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = show
    }

    private fun bindLoadingObservable() {
        addDisposable(
            mConsolationRoundViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each Boolean shows or hides the full-screen progressbar.
                showProgress(requireView().findViewById(R.id.progressbar), it)
            }, {
                onAnyError(it)
            })
        )
    }

    private fun bindToastMessages() {
        addDisposable(
            mConsolationRoundViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showToast(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    private fun bindShowErrorObservable() {
        addDisposable(
            mConsolationRoundViewModel.mErrorObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showErrorLayout(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    /**
     * Called only from onCreateOptionsMenu, so visibility updates are bound only once a menu has
     * been inflated.
     */
    private fun bindShowIconFilterObservable() {
        addDisposable(
            mConsolationRoundViewModel.showFilteredIcon
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onShowIconFilter(it)
                }, {
                    onAnyError(it)
                })
        )
    }

    override fun onGroupSelected(selectedGroup: Groups) {
        // Filtering is left to the view model; the fragment only forwards the dialog's choice.
        mConsolationRoundViewModel.onFilterByGroup(selectedGroup)
    }

    override fun onItemClicked(view: View?, response: Groups) {
        // The clicked group goes to the view model, and navigation happens only when
        // groupItemClickedSubject emits a SUCCESS status.
        mConsolationRoundViewModel.onGroupItemClicked(response)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes the items already in the menu, so filter_menu's items are not
        // added twice when the menu is rebuilt.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.filter_menu, menu)
        // The icon streams are bound after inflation, but updates are applied only once
        // onPrepareOptionsMenu has set menuItem.
        bindShowIconFilterObservable()
        bindChangeIconFilterObservable()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Read again each time the menu is prepared, and null if the menu has no menuFilter item.
        menuItem = menu.findItem(R.id.menuFilter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menuFilter) {
            // This only asks for filter data; the dialog itself is opened from the
            // groupFilterSubject subscription.
            mConsolationRoundViewModel.getGroupFilters()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Used to create the view model factory and passed to MatchesFragment when a group is
         * opened.
         */
        const val TAG = "ConsolationRoundFragment"

        /**
         * Sets an empty arguments Bundle, since the fragment needs no input to build its list.
         */
        internal fun newInstance() = ConsolationRoundFragment()
            .apply {
                arguments = Bundle().apply {
                }
            }
    }
}
