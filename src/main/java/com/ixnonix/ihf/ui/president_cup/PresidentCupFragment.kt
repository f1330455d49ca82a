/*
 * Shows a list of groups for this screen and reacts to RxJava streams exposed by
 * PresidentCupViewModel. bindViewModel subscribes to each stream with subscribeOn set to an io or
 * computation scheduler and results delivered on the main thread, and every subscription is handed
 * to addDisposable. Row taps, filter choices and the filter menu item are only forwarded to the
 * view model. Its subjects then drive what this fragment renders: opening MatchesFragment, showing
 * GroupsFilterFragment, or changing the filter icon. The filter menu item is cached in
 * onPrepareOptionsMenu and stays null before that, so icon changes emitted earlier have no effect.
 */
package com.ixnonix.ihf.ui.president_cup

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

/**
 * GroupFiltersInteraction supplies onGroupSelected and OnListItemClickListener supplies
 * onItemClicked, and both only hand the chosen Groups to the view model.
 */
class PresidentCupFragment : BaseFragment(), GroupFiltersInteraction, OnListItemClickListener<Groups> {

    /**
     * Must be assigned by initViewModel before any bind method or handler runs, otherwise reading
     * this lateinit property throws.
     */
    private lateinit var mPresidentCupViewModel: PresidentCupViewModel
    /**
     * Reassigned with a fresh adapter on every SUCCESS list response rather than updated in place.
     */
    private lateinit var groupsAdapter: GroupsAdapter
    /**
     * Holds whatever menu.findItem returned in onPrepareOptionsMenu, which is null if the menu has
     * no menuFilter item.
     */
    private var menuItem: MenuItem? = null

    override fun getLayoutID(): Int {
        return R.layout.app_recycler_layout
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options-menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun initViews() {
        //nothing to do

    }


        override fun setListeners() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        refreshGroupsList()
    }

    private fun refreshGroupsList() {

        // This subscription passes no consumers, so its results are not handled here.
        val disposable = mPresidentCupViewModel
            .refreshGroupsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(

            )

        addDisposable(disposable)

    }

    override fun initViewModel(arguments: Bundle?) {

        initPresidentCupViewModel(arguments)

    }

    /**
     * Each bind call subscribes once, and the disposables are collected through addDisposable.
     */
    override fun bindViewModel() {

        bindLoadingObservable()
        bindToastMessages()
        bindShowErrorObservable()
        bindGetGroupsList()
        bindPullToRefreshProgressObservable()
        bindChangeIconFilterObservable()
        // This only subscribes to the filter subject; requesting the filters happens in
        // onOptionsItemSelected.
        getGroupFilters()
        bindGroupItemClickedObservable()

    }


    private fun bindGetGroupsList() {
        val disposable = mPresidentCupViewModel
            .getGroupsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetGroupsList(it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)
    }

    /**
     * Each StatusCode maps to one view: SUCCESS builds the list, error codes render into
     * errorHolder, IDLE does nothing, and any other code falls back to the general error.
     */
    private fun onGetGroupsList(response: Status<ApiResponse<ArrayList<Groups>>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                run {
                    // A SUCCESS whose data or result is null throws here because of the non-null
                    // assertion.
                    initGroupsRecyclerView(response.data?.result!!)

                }
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                // Unlike the other error branches, the main text here comes from serverMessage,
                // not message.
                showServerError(requireView().findViewById(R.id.errorHolder), message = response.serverMessage, subMessage = response.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            StatusCode.ERROR -> {
                showGeneralError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            StatusCode.IDLE -> {
            }


            else -> {
                showGeneralError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
        }
    }

    /**
     * A new LinearLayoutManager and adapter are attached each call, so the previous list contents
     * are fully replaced.
     */
    private fun initGroupsRecyclerView(mData: ArrayList<Groups>) {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(mContext)
        groupsAdapter = GroupsAdapter(mContext, mData, this)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = groupsAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the view model that the view is gone; the view model itself may outlive the view.
        mPresidentCupViewModel.onViewDestroy()
    }

    private fun bindChangeIconFilterObservable() {

        val disposable = mPresidentCupViewModel
            .changeFilterIcon
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onChangeIconFilter(it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)
    }

    private fun onChangeIconFilter(shouldShowFilteredIcon: Boolean) {
        // When menuItem is null the comparison is false, so nothing changes.
        if (menuItem?.itemId == R.id.menuFilter) {
            if (shouldShowFilteredIcon) {
                menuItem?.setIcon(R.drawable.ic_filtered)
            } else {
                menuItem?.setIcon(R.drawable.ic_filter)
            }
        }
    }

    private fun onShowIconFilter(showFilteredIcon: Boolean) {
        if (menuItem?.itemId == R.id.menuFilter) {
            // The emitted flag sets visibility directly: false hides the filter item.
            menuItem?.isVisible = showFilteredIcon
        }
    }

    private fun bindGroupItemClickedObservable() {

        // Clicks reach this subject through onItemClicked, which calls onGroupItemClicked on the
        // view model.
        val disposable = mPresidentCupViewModel
            .getGroupItemClickedSubject()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { redirectToMatches(it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)

    }

    /**
     * Only SUCCESS navigates, and groupName must be non-null; groupId is passed in its string
     * form.
     */
    private fun redirectToMatches(response: Status<Groups>) {
        if (StatusCode.SUCCESS == response.statusCode) {
            MatchesFragment.openFragment(view, response.data?.groupId.toString(), response.data?.groupName!!,true)
        }
    }

    private fun getGroupFilters() {

        val disposable = mPresidentCupViewModel
            .getGroupFilterSubject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onShowGroupFilters(it.first, it.second) },
                { onAnyError(it) }
            )

        addDisposable(disposable)

    }

    /**
     * The pair's first value is the currently selected group and its second is the full list
     * offered in the dialog.
     */
    private fun onShowGroupFilters(selectedGroup: Groups, arrayList: ArrayList<Groups>) {
        GroupsFilterFragment.newInstance(arrayList,  selectedGroup)
            .show(childFragmentManager, "GroupsFilterFragment")
    }

    private fun initPresidentCupViewModel(arguments: Bundle?) {
        // The provider is scoped to this fragment, so the same view model instance is returned
        // while the fragment lives; a detached fragment has no activity and throws here.
        mPresidentCupViewModel = ViewModelProviders.of(
            this,
            PresidentCupViewModelFactory(
                activity?.application ?: throw NullPointerException(
                    "null cannot be cast to non-null type android.app.Application"
                ), TAG
            )
        )
            .get(PresidentCupViewModel::class.java)
    }

    private fun bindPullToRefreshProgressObservable() {

        val disposable = mPresidentCupViewModel
            .mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showPullToRefreshProgress(it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)
    }

    private fun showPullToRefreshProgress(show: Boolean) {
        // Drives the swipe spinner from the view model, including turning it off after a refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = show
    }

    private fun bindLoadingObservable() {

        val disposable = mPresidentCupViewModel
            .mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showProgress(requireView().findViewById(R.id.progressbar), it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)
    }

    private fun bindToastMessages() {

        val disposable = mPresidentCupViewModel
            .mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showToast(it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)
    }

    private fun bindShowErrorObservable() {

        val disposable = mPresidentCupViewModel
            .mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showErrorLayout(it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)
    }

    /**
     * Called from onCreateOptionsMenu, not from bindViewModel, because the visibility change needs
     * a menu item to act on.
     */
    private fun bindShowIconFilterObservable() {

        val disposable = mPresidentCupViewModel
            .showFilteredIcon
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onShowIconFilter(it) },
                { onAnyError(it) }
            )

        addDisposable(disposable)
    }

    override fun onGroupSelected(selectedGroup: Groups) {

        // The filtered result is not handled here; the fragment only forwards the selection.
        mPresidentCupViewModel.onFilterByGroup(selectedGroup)
    }

    override fun onItemClicked(view: View?, response: Groups) {
        mPresidentCupViewModel.onGroupItemClicked(response)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the menu, so only the inflated filter menu
        // remains.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.filter_menu, menu)
        // These icon streams are subscribed each time the menu is created, in addition to the
        // bindViewModel subscription to changeFilterIcon.
        bindShowIconFilterObservable()
        bindChangeIconFilterObservable()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs before the menu is shown, so the cached item matches the menu currently displayed.
        menuItem = menu.findItem(R.id.menuFilter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.menuFilter -> {
               // The filters arrive later through getGroupFilterSubject and are shown by
               // onShowGroupFilters; returning true marks the tap as handled.
               mPresidentCupViewModel.getGroupFilters()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }


    }

    companion object {
        const val TAG = "PresidentCupFragment"

        /**
         * An empty Bundle is attached so that arguments is non-null when initViewModel receives
         * it.
         */
        internal fun newInstance(): PresidentCupFragment {
            val mFragment = PresidentCupFragment()
            val bundle = Bundle()
            mFragment.arguments = bundle
            return mFragment
        }

    }


}
