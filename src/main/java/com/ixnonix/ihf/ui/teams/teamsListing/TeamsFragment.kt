/*
 * Shows teams as a two-column paged grid and keeps the screen in step with a TeamsViewModel
 * through RxJava streams. bindViewModel subscribes to the list, loading, paging, refresh, error,
 * toast and clear-data streams, and each handler runs on the main thread. User actions go back to
 * the view model: swipe-to-refresh, reaching the list end, scrolling and tapping a team. The
 * scroll position is stored in the view model and restored after each successful page insert. The
 * view model is told when the view is destroyed.
 */
package com.ixnonix.ihf.ui.teams.teamsListing

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.teams.Teams
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.teams.teams_details.TeamDetailsFragment
import com.ixnonix.ihf.utils.PagingScrollListener
import com.ixnonix.ihf.utils.StateScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.app_recycler_layout.*

class TeamsFragment : BaseFragment(),
    OnListItemClickListener<Teams>,
    PagingScrollListener.PagingScrollListenerInteractions,
    StateScrollListener.StateScrollListenerInteractions {

    override fun getLayoutID(): Int {
        return R.layout.app_recycler_layout

    }

    // Set in initTeamsRecyclerView, so it must not be read before initViews has run.
    private lateinit var pagingScrollListener: PagingScrollListener

    override fun initViews() {
        initTeamsRecyclerView()
    }

    override fun setListeners() {
        swipeRefresh.setOnRefreshListener {
            onRefresh()
        }
    }

    private lateinit var teamsViewModel: TeamsViewModel

    override fun initViewModel(savedViewModel: Bundle?) {
        // The factory lets the view model get the Application, which is null if the fragment is
        // not attached to an activity; the provider returns the same instance for this fragment
        // across configuration changes.
        teamsViewModel = ViewModelProviders.of(
            this,
            TeamsViewModelFactory(activity?.application)
        ).get(TeamsViewModel::class.java)
    }

    override fun bindViewModel() {
        // Each subscription is passed to addDisposable, and all seven read from teamsViewModel, so
        // initViewModel must run first.
        addDisposable(bindTeamsList())
        addDisposable(bindRefreshObservable())
        addDisposable(bindErrorToast())
        addDisposable(bindLoadingObservable())
        addDisposable(bindPagingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(bindClearDataObservable())
    }

    private fun bindClearDataObservable(): Disposable {
        return teamsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ b ->
                if (b) teamsAdapter.deleteAll()
            }, { error ->
                onAnyError(error)
            })
    }


    private fun bindErrorLayoutObservable(): Disposable {
        return teamsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show ->
                showErrorLayout(show)
            }, { error ->
                onAnyError(error)
            })
    }

    private fun bindPagingObservable(): Disposable {
        return teamsViewModel.mPagingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ b ->
                handlePagingProgress(b);
            }, { error ->
                onAnyError(error)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return teamsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ b ->
                showProgress(progressbar, b)
            }, { error ->
                onAnyError(error)
            })
    }


    private fun bindErrorToast(): Disposable {
        return teamsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ m ->
                showToast(message = m)
            }, { error ->
                onAnyError(error)
            })
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    private fun bindTeamsList(): Disposable {
        // Carries a Status wrapper, so failures usually arrive as status codes in onGetTeamsList,
        // and only stream errors reach onAnyError.
        return teamsViewModel
            .getTeamsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onGetTeamsList(response)
            }, { error ->
                onAnyError(error)
            })
    }

    private fun bindRefreshObservable(): Disposable {
        return teamsViewModel
            .mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show ->
                swipeRefresh.isRefreshing = show
            }, { error ->
                onAnyError(error)
            })
    }

    private fun onGetTeamsList(response: Status<PagingApiResponse<ArrayList<Teams>>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                // A SUCCESS status must carry non-null data and result, or the double-bang throws;
                // the page is added to the rows the adapter already holds.
                teamsAdapter.insertAll(response.data?.result!!)
                // Restores the position recorded by onScroll(lastScrollingPosition), so a reload
                // does not jump back to the top.
                rvList.scrollToPosition(teamsViewModel.lastScrolledPosition)
            }
            // Each error case fills errorHolder; SERVER_ERROR uses the server's own message rather
            // than response.message.
            StatusCode.NO_NETWORK -> showNoNetworkError(errorHolder, message = response.message, subMessage = response.subMessage)
            StatusCode.SERVER_ERROR -> showServerError(errorHolder, message = response.serverMessage, subMessage = response.subMessage)
            StatusCode.NO_DATA -> showNodataError(errorHolder, message = response.message, subMessage = response.subMessage)
            StatusCode.ERROR -> showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
            // IDLE leaves the list and error views unchanged.
            StatusCode.IDLE -> {
            }
            else -> showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
        }
    }

    private fun onRefresh() {
        addDisposable(refreshTeamsList())
    }

    private fun refreshTeamsList(): Disposable {
        return teamsViewModel
            .refreshTeamsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun loadMoreTeamsList(): Disposable {
        return teamsViewModel
            .onTeamsListScroll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun handlePagingProgress(show: Boolean) {
        if (show)
            // GONE rather than INVISIBLE, so the bar takes no space when hidden.
            progressBarPaging.visibility = View.VISIBLE
        else
            progressBarPaging.visibility = View.GONE

    }

    private lateinit var teamsAdapter: TeamsAdapter

    private fun initTeamsRecyclerView() {

        // TEAMS_SPAN_COUNT columns, vertical scrolling and no reversed layout.
        val layoutManager = GridLayoutManager(requireContext(), TEAMS_SPAN_COUNT, RecyclerView.VERTICAL, false);
        // The adapter starts with an empty list, and rows arrive through onGetTeamsList; this
        // fragment receives item clicks.
        teamsAdapter = TeamsAdapter(requireContext(), ArrayList<Teams>(), this)
        // The fragment is passed both as the interactions callback and as the third argument, next
        // to the same layout manager the RecyclerView uses.
        pagingScrollListener = PagingScrollListener(
            this,
            layoutManager,
            this
        )

        rvList.addOnScrollListener(pagingScrollListener)
        rvList.layoutManager = layoutManager
        rvList.adapter = teamsAdapter
    }

    // Reached the end of the list: load the next page
    override fun onScroll() {
        // Each call starts a separate subscription.
        addDisposable(loadMoreTeamsList())
    }

    override fun onItemClicked(view: View?, model: Teams) {
        onTeamClicked(model)
    }

    private fun onTeamClicked(model: Teams) {
        // The view model returns the team to open, and navigation happens on the main thread.
        addDisposable(teamsViewModel.onTeamClicked(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ team ->
                navigateToTeamDetails(team)
            }, { error ->
                onAnyError(error)
            }))
    }

    // Remembers the scroll position so it can be restored after reloading
    override fun onScroll(lastScrollingPosition: Int?) {
        // A null position is stored as 0, the top of the list.
        teamsViewModel.lastScrolledPosition = lastScrollingPosition ?: 0
    }

    private fun navigateToTeamDetails(model: Teams) {
        // teamName must be non-null, or the double-bang throws before navigation.
        TeamDetailsFragment.openFragment(view, model.teamNid, model.teamName!!)
    }

    override fun onDestroyView() {
        // The view model is notified before the base class tears down the view.
        teamsViewModel.onViewDestroy()
        super.onDestroyView()
    }

    companion object {

        /**
         * Number of grid columns.
         */
        private const val TEAMS_SPAN_COUNT = 2

        fun newInstance(): TeamsFragment {
            return TeamsFragment()
        }

        /**
         * Name used to identify this fragment.
         */
        const val TAG: String = "TeamsFragment"
    }

}
