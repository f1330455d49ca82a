/*
 * Shows a list of groups from MainRoundViewModel, reacts to its Rx streams for loading, errors,
 * toasts and filter state, and opens the matches screen for a chosen group. The base fragment
 * calls initViewModel and bindViewModel. bindViewModel subscribes to the view model's streams on
 * background schedulers and observes each one on the main thread, so every UI change runs there.
 * The filter menu item is cached once the menu is prepared, so icon events only change it after
 * that. Taps on the filter item, filter choices and list items are passed to the view model;
 * dialogs and navigation happen only when its subjects emit.
 */
package com.ixnonix.ihf.ui.main_round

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
import kotlinx.android.synthetic.main.app_recycler_layout.*

class MainRoundFragment : BaseFragment(), GroupFiltersInteraction, OnListItemClickListener<Groups> {

    // The filter menu item, cached by onPrepareOptionsMenu; until then it is null, so icon and
    // visibility events have no effect.
    private var menuItem: MenuItem? = null

    // Created again on every successful load, so it is only initialized after the first SUCCESS.
    private lateinit var groupsAdapter: GroupsAdapter

    private lateinit var mainRoundViewModel: MainRoundViewModel

    companion object {
        /**
         * Also passed as the second argument to MainRoundViewModelFactory.
         */
        const val TAG = "MainRoundFragment"
        fun newInstance(): MainRoundFragment {
            return MainRoundFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the framework never calls onCreateOptionsMenu, so the filter item and its
        // icon subscriptions would never exist.
        setHasOptionsMenu(true)
    }

    override fun setListeners() {
        (swipeRefresh as SwipeRefreshLayout).setOnRefreshListener(this::onRefresh)
    }

    private fun onRefresh() {
        // Runs when the user pulls down on swipeRefresh.
        refreshGroupsList()
    }

    private fun refreshGroupsList() {
        // The subscription only starts the refresh and reacts to no emission here; spinner and
        // result updates must arrive through the streams bound in bindViewModel.
        addDisposable(
            mainRoundViewModel.refreshGroupsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    override fun initViewModel(bundle: Bundle?) {
        // Requires an attached activity, because a null application fails the cast to Application.
        mainRoundViewModel = ViewModelProviders.of(
            this, MainRoundViewModelFactory(
                activity?.application as Application, TAG
            )
        ).get(MainRoundViewModel::class.java)
    }

    override fun initViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the view model the view is gone, because the view-bound streams here outlive it.
        mainRoundViewModel.onViewDestroy()
    }

    override fun getLayoutID() = R.layout.app_recycler_layout

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    // Every emission is routed to onGetGroupsList, including error states that arrive as a status
    // code rather than an Rx error.
    private fun getGroupsList() {
        addDisposable(
            mainRoundViewModel.getGroupsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::onGetGroupsList,
                    this::onAnyError
                )
        )
    }

    private fun getGroupFilters() {
        // Each emission is a pair of the currently selected group and the full group list, which
        // opens the filter dialog.
        addDisposable(
            mainRoundViewModel.groupFilterSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { this.onShowGroupFilters(it.first, it.second) },
                    { this.onAnyError(it) }
                )
        )
    }

    private fun onGetGroupsList(response: Status<ApiResponse<ArrayList<Groups>>>) {
        // Each failure status fills errorHolder with its own error style. IDLE changes nothing.
        // Any other code falls back to the general error.
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                // SUCCESS relies on data.result being present, because the !! throws if either is
                // null.
                initGroupsRecyclerView(response.data?.result!!)
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(
                    errorHolder as LinearLayout,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            StatusCode.SERVER_ERROR -> {
                // Unlike the other cases, this one shows the server-provided message.
                showServerError(
                    errorHolder as LinearLayout,
                    message = response.serverMessage,
                    subMessage = response.subMessage
                )
            }
            StatusCode.NO_DATA -> {
                showNodataError(
                    errorHolder as LinearLayout,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            StatusCode.ERROR -> {
                showGeneralError(
                    errorHolder as LinearLayout,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
            StatusCode.IDLE -> {
            }
            else -> {
                showGeneralError(
                    errorHolder as LinearLayout,
                    message = response.message,
                    subMessage = response.subMessage
                )
            }
        }
    }

    private fun initGroupsRecyclerView(mData: ArrayList<Groups>) {
        // Sets a new layout manager and adapter, replacing any list shown by an earlier load.
        rvList.layoutManager = LinearLayoutManager(mContext)
        groupsAdapter = GroupsAdapter(mContext, mData, this)
        rvList.adapter = groupsAdapter
    }

    override fun bindViewModel() {
        //get groups List
        getGroupsList()
        bindPullToRefreshProgressObservable()
        bindToastMessages()
        bindLoadingObservable()
        // This subscription is made again in onCreateOptionsMenu, where the menu item becomes
        // reachable.
        bindChangeIconFilterObservable()
        bindShowErrorObservable()
        getGroupFilters()
        bindGroupItemClickedObservable()
    }

    private fun bindShowErrorObservable() {
        addDisposable(
            mainRoundViewModel.mErrorObservable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showErrorLayout, this::onAnyError)
        )
    }

    private fun bindPullToRefreshProgressObservable() {
        addDisposable(mainRoundViewModel.mPullToRefreshProgressObservable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::showPullToRefreshProgress,
                this::onAnyError
            ))
    }

    private fun bindToastMessages() {
        addDisposable(
            mainRoundViewModel.mToastMessageObservable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showToast(it) },
                    { this.onAnyError(it) })
        )
    }

    private fun bindLoadingObservable() {
        addDisposable(
            mainRoundViewModel.mLoadingObservable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The boolean from mLoadingObservable decides whether the progress bar
                        // shows.
                        showProgress(
                            progressbar as ProgressBar,
                            it
                        )
                    },
                    { this.onAnyError(it) })
        )
    }

    // Only subscribed from onCreateOptionsMenu, so visibility events are handled only once a menu
    // exists.
    private fun bindShowIconFilterObservable() {
        addDisposable(
            mainRoundViewModel.showFilteredIcon.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onShowIconFilter(it) }, { this.onAnyError(it) })
        )
    }

    private fun bindChangeIconFilterObservable() {
        addDisposable(
            mainRoundViewModel.changeFilterIcon.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onChangeIconFilter(it) }, { this.onAnyError(it) })
        )
    }

    private fun bindGroupItemClickedObservable() {
        addDisposable(
            mainRoundViewModel.groupItemClickedSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.redirectToMatches(it) }, { this.onAnyError(it) })
        )
    }

    private fun redirectToMatches(response: Status<Groups>) {
        // Non-SUCCESS statuses are ignored. The group id is passed as a string, then the name and
        // the flag true.
        if (StatusCode.SUCCESS == response.statusCode)
            MatchesFragment.openFragment(
                getView(),
                response.data?.groupId.toString(),
                response.data?.groupName!!,
                true
            )
    }

    private fun onChangeIconFilter(shouldShowFilteredIcon: Boolean) {

        // Only acts when the cached item is the filter item. A null menuItem matches no branch.
        // Example: true sets ic_filtered and false sets ic_filter.
        when (menuItem?.itemId) {
            R.id.menuFilter -> {
                if (shouldShowFilteredIcon) {
                    menuItem?.setIcon(R.drawable.ic_filtered)

                } else {
                    menuItem?.setIcon(R.drawable.ic_filter)

                }
            }
        }
    }

    private fun onShowIconFilter(showFilteredIcon: Boolean) {
        when (menuItem?.itemId) {
            R.id.menuFilter -> {
                // Here the boolean controls visibility, not the icon.
                menuItem?.isVisible = showFilteredIcon
            }
        }
    }

    private fun showPullToRefreshProgress(show: Boolean) {
        (swipeRefresh as SwipeRefreshLayout).isRefreshing = show
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already in the menu, so after inflation only filter_menu's items
        // remain.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.filter_menu, menu)
        // Subscribes on every menu creation, so icon events can reach the newly inflated item.
        bindShowIconFilterObservable()
        bindChangeIconFilterObservable()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Caches the item so stream callbacks can change it without a Menu reference.
        menuItem = menu.findItem(R.id.menuFilter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menuFilter) {
            // Only asks the view model; the dialog opens later, when groupFilterSubject emits.
            mainRoundViewModel.getGroupFilters()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onGroupSelected(selectedGroup: Groups) {
        // Called back by the filter dialog through GroupFiltersInteraction; filtering itself
        // happens in the view model.
        mainRoundViewModel.onFilterByGroup(selectedGroup)

    }

    private fun onShowGroupFilters(selectedGroup: Groups, arrayList: ArrayList<Groups>) {
        // Shown as a child dialog, so it belongs to this fragment's childFragmentManager under
        // that tag.
        GroupsFilterFragment.newInstance(arrayList, selectedGroup)
            .show(childFragmentManager, "GroupsFilterFragment")
    }

    override fun onItemClicked(view: View?, response: Groups) {
        // Adapter clicks go to the view model; navigation only happens when
        // groupItemClickedSubject emits to redirectToMatches.
        mainRoundViewModel.onGroupItemClicked(response)
    }
}
