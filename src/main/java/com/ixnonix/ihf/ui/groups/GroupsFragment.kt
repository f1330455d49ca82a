/*
 * Shows a list of groups in a RecyclerView and lets the user refresh it, open a group's matches,
 * or filter the list with a bottom sheet. User actions (swipe, item tap, filter menu tap, group
 * chosen) are forwarded to GroupsViewModel. The view model answers through Rx streams that
 * bindViewModel subscribes to, each registered with addDisposable and observed on the main thread
 * before touching views. groupsViewModel and groupsAdapter are lateinit, so the view model and the
 * recycler must be set up before any stream emits. The cached menuItem links the options-menu
 * callbacks to the handlers that swap or hide the filter icon.
 */
package com.ixnonix.ihf.ui.groups

import android.app.Application
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.groups.group_filters.GroupFiltersInteraction
import com.ixnonix.ihf.ui.groups.group_filters.GroupsFilterFragment
import com.ixnonix.ihf.ui.matches.MatchesFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupsFragment : BaseFragment(), OnListItemClickListener<Groups>, GroupFiltersInteraction {

    /**
     * Set in onPrepareOptionsMenu. While it is null, menuItem?.itemId is null, never equals
     * R.id.menuFilter, and both icon handlers do nothing.
     */
    private var menuItem: MenuItem? = null
    private lateinit var groupsViewModel: GroupsViewModel
    /**
     * The SUCCESS branch of onGetGroupsList writes into this adapter, so initGroupsRecyclerView
     * must run before the groups list stream delivers data.
     */
    private lateinit var groupsAdapter: GroupsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called and the filter
        // item never appears.
        setHasOptionsMenu(true)
    }

    override fun getLayoutID(): Int {
        return R.layout.app_recycler_layout
    }

    override fun initViews() {
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        initGroupsRecyclerView()
    }

    override fun setListeners() {
        // view!! throws if listeners are set while the fragment has no view.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        refreshGroupsList()
    }

    private fun refreshGroupsList() {
        // No result or error callback is given. Any error from this stream goes to RxJava's global
        // error handler instead of onAnyError.
        addDisposable(groupsViewModel.refreshGroupsList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe())
    }

    private fun initGroupsRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(mContext)

        // Starts empty. onGetGroupsList replaces the contents with insertAllWithClear.
        groupsAdapter = GroupsAdapter(mContext, arrayListOf(), this)

        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = groupsAdapter
    }

    override fun initViewModel(bundle: Bundle?) {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // comes back for the fragment's lifetime. The factory receives the Application and TAG.
        groupsViewModel = ViewModelProviders.of(this, GroupsViewModelFactory(
            activity?.application as Application, // passing application to factory
            TAG
        )).get(GroupsViewModel::class.java) // creating the requested viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base class teardown, telling the view model that the view is gone.
        groupsViewModel.onViewDestroy()
    }

    override fun bindViewModel() {
        // The list request is subscribed first, then the streams that drive progress, toasts,
        // errors, menu icons, navigation and the filter sheet.
        getGroupsList()

        bindPullToRefreshProgressObservable()

        bindToastMessages()

        bindLoadingObservable()

        bindShowIconFilterObservable()

        bindGroupItemClickedObservable()

        bindChangeIconFilterObservable()

        bindShowErrorObservable()

        getGroupFilters()
    }

    private fun getGroupFilters() {
        // Each emission is a pair of the currently selected group and the full list offered in the
        // filter sheet.
        addDisposable(groupsViewModel.groupFilterSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onShowGroupFilters(it.first, it.second) }, { onAnyError(it) }))
    }

    private fun bindShowErrorObservable() {
        addDisposable(groupsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showErrorLayout(it) }, { onAnyError(it) }))
    }

    private fun bindPullToRefreshProgressObservable() {
        addDisposable(groupsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPullToRefreshProgress(it) }, { onAnyError(it) }))
    }

    private fun bindToastMessages() {
        addDisposable(groupsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(it) }, { onAnyError(it) }))
    }

    private fun bindLoadingObservable() {
        addDisposable(groupsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(view!!.findViewById<ProgressBar>(R.id.progressbar), it) }, { onAnyError(it) }))
    }

    private fun bindShowIconFilterObservable() {
        addDisposable(groupsViewModel.showFilteredIcon
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onShowIconFilter(it) }, { onAnyError(it) }))
    }

    private fun bindGroupItemClickedObservable() {
        addDisposable(groupsViewModel.groupItemClickedSubject
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ redirectToMatches(it) }, { onAnyError(it) }))
    }

    private fun redirectToMatches(response: Status<Groups>) {
        // Non-success statuses are ignored, so a failed click does not navigate.
        if (StatusCode.SUCCESS == response.statusCode) {
            // The groupId becomes a string; a null id gives "null". The !! on groupName throws if
            // data or groupName is null.
            MatchesFragment.openFragment(
                view,
                response.data?.groupId.toString(),
                response.data?.groupName!!,
                true,
                screenName = TAG
            );
        }
    }

    private fun bindChangeIconFilterObservable() {
        addDisposable(groupsViewModel.changeFilterIcon
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onChangeIconFilter(it) }, { onAnyError(it) }))
    }

    private fun onChangeIconFilter(shouldShowFilteredIcon: Boolean) {
        // Example: true sets ic_filtered and false sets ic_filter, but only once menuItem has been
        // cached.
        if (menuItem?.itemId == R.id.menuFilter) {
            if (shouldShowFilteredIcon)
                menuItem?.setIcon(R.drawable.ic_filtered)
            else
                menuItem?.setIcon(R.drawable.ic_filter)
        }
    }

    private fun onShowIconFilter(showFilteredIcon: Boolean) {
        if (menuItem?.itemId == R.id.menuFilter)
            // Toggles visibility of the whole filter item, unlike onChangeIconFilter, which only
            // swaps its drawable.
            menuItem?.isVisible = showFilteredIcon
    }

    private fun showPullToRefreshProgress(show: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = show
    }

    private fun getGroupsList() {
        addDisposable(groupsViewModel.getGroupsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onGetGroupsList(it) }, { onAnyError(it) }))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps the filter item from being added twice when the menu is rebuilt.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.filter_menu, menu)

        // Each menu creation adds another subscription to both icon streams, tracked through
        // addDisposable.
        bindShowIconFilterObservable()
        bindChangeIconFilterObservable()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menuItem = menu.findItem(R.id.menuFilter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuFilter -> {
                // This only asks the view model. The sheet opens later, when groupFilterSubject
                // emits to onShowGroupFilters.
                groupsViewModel.getGroupFilters()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun onShowGroupFilters(
        selectedGroup: Groups,
        arrayList: ArrayList<Groups>) {
        val bottomSheetDialogFragment = GroupsFilterFragment.newInstance(arrayList, selectedGroup)
        // Shown on childFragmentManager with a fixed tag. onGroupSelected, this fragment's
        // GroupFiltersInteraction callback, forwards a chosen group to the view model.
        bottomSheetDialogFragment.show(childFragmentManager, "GroupsFilterFragment")
    }

    private fun onGetGroupsList(response: Status<ApiResponse<ArrayList<Groups>>>) {
        when (response.statusCode) {
            // result!! throws if a SUCCESS status carries no data or no result.
            StatusCode.SUCCESS -> groupsAdapter.insertAllWithClear(response.data?.result!!)
            // The error branches draw into errorHolder. SERVER_ERROR shows serverMessage, while
            // the others show message; all pass subMessage.
            StatusCode.NO_NETWORK -> showNoNetworkError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            StatusCode.SERVER_ERROR -> showServerError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.serverMessage, subMessage = response.subMessage)
            StatusCode.NO_DATA -> showNodataError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            // IDLE draws nothing, leaving the current list or error as it is.
            StatusCode.IDLE -> Unit
            StatusCode.ERROR -> showGeneralError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            else -> showGeneralError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
        }
    }

    override fun onItemClicked(view: View?, response: Groups) {
        // Navigation is not done here. The view model must emit a SUCCESS status on
        // groupItemClickedSubject for redirectToMatches to open matches.
        groupsViewModel.onGroupItemClicked(response)
    }

    override fun onGroupSelected(selectedGroup: Groups) {
        groupsViewModel.onFilterByGroup(selectedGroup)
    }

    companion object {
        /**
         * Passed to the view model factory and used as screenName when opening matches.
         */
        const val TAG = "GroupsFragment"
        fun newInstance(): GroupsFragment {
            return GroupsFragment()
        }
    }
}
