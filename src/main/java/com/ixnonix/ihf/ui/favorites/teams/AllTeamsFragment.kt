/*
 * Shows the teams as a two-column grid, driven by an AllTeamsViewModel taken from the parent
 * fragment's scope, so the parent and this fragment work on the same instance. bindViewModel
 * subscribes to seven view model streams: list results go into the adapter, selection changes
 * update single items, and loading, refresh, error, toast and clear-data signals drive the view.
 * The boolean stored under "REFRESHABLE" picks the layout and decides whether swipe refresh is
 * wired. getLayoutID, setListeners and showPullToRefreshProgress each read that flag back.
 * teamsAdapter is lateinit and created in initViews, so it must exist before the list,
 * check-change or clear-data streams emit.
 */
package com.ixnonix.ihf.ui.favorites.teams

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AllTeamsFragment : BaseFragment(), OnListItemClickListener<FavoriteTeam> {
    companion object  {
        const val TAG = "AllTeamsFragment"
        private const val TEAMS_SPAN_COUNT = 2

        /**
         * The flag defaults to true, so a fragment built without an argument gets the
         * pull-to-refresh layout.
         */
        fun newInstance(refreshable: Boolean = true) = AllTeamsFragment().apply {
            arguments = Bundle().apply {
                 putBoolean("REFRESHABLE", refreshable)
            }
        }
    }

    private lateinit var teamsViewModel: AllTeamsViewModel
    private lateinit var teamsAdapter: AllTeamsAdapter



    override fun getLayoutID(): Int {
        // A missing arguments bundle or an absent key compares as not true, so such an instance
        // falls to the no-refresh layout.
        return if(arguments?.getBoolean("REFRESHABLE") == true){
            R.layout.app_recycler_layout
        } else {
            R.layout.app_recycler_layout_no_refresh
        }
    }

    override fun initViews() {
        initTeamsRecyclerView()
    }

    override fun setListeners() {
        // Uses the same test as getLayoutID, so swipeRefresh is looked up only when the
        // refreshable layout was inflated.
        if(arguments?.getBoolean("REFRESHABLE") == true){
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefresh() }
        }
    }

    private fun onRefresh(){
        // The returned subscription is handed to addDisposable like the bound streams.
        addDisposable(refreshTeamsList())
    }


    /**
     * parentFragment is cast to a non-null Fragment, so this fragment must be hosted inside
     * another fragment or the cast throws.
     */
    override fun initViewModel(bundle: Bundle?) {
        // The view model is shared with the parent fragment
        teamsViewModel = ViewModelProviders.of(
            parentFragment as Fragment,
            AllTeamsViewModelFactory(activity?.application)
        ).get(AllTeamsViewModel::class.java)
    }



    /**
     * Subscriptions are made in a fixed list, each passed to addDisposable; every handler runs on
     * the main thread because of observeOn.
     */
    override fun bindViewModel() {
        addDisposable(bindTeamsList())
        addDisposable(bindTeamsCheckChange())
        addDisposable(bindErrorToast())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(bindClearDataObservable())
    }

    private fun bindClearDataObservable(): Disposable {
        return  teamsViewModel.mClearDataObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
            // Only a true emission clears the adapter; false leaves the current items in place.
            if(it){
                teamsAdapter.deleteAll()
            }

        }, {
            onAnyError(it)
        })
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return  teamsViewModel.mErrorObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                showErrorLayout(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return teamsViewModel.mLoadingObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                showProgress(view!!.findViewById<ProgressBar>(R.id.progressbar), it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindPullToRefreshProgressObservable(): Disposable {
        return  teamsViewModel.mPullToRefreshProgressObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
            showPullToRefreshProgress(it)
        }, {
            onAnyError(it)
        })
    }

    private fun bindErrorToast(): Disposable {
        return  teamsViewModel.mToastMessageObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            showToast(it)
        }, {
            onAnyError(it)
        })
    }

    private fun bindTeamsList(): Disposable {
        return  teamsViewModel.getAllTeamsList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onGetAllTeamsList(it)

        }, {
            onAnyError(it)
        })
    }

    private fun bindTeamsCheckChange(): Disposable {
         // Each selected FavoriteTeam emitted here replaces the matching item through
         // updateListItem rather than reloading the whole list.
         return teamsViewModel.selectedTeamsSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
             onItemCheckChanged(it)
        }
    }



    private fun onItemCheckChanged(response: FavoriteTeam?) {
        // A null emission is ignored, so nothing in the adapter changes.
        if (response != null) {
            teamsAdapter.updateListItem(response)
        }
    }


    /**
     * SUCCESS inserts the returned teams, IDLE does nothing, and every other code fills
     * errorHolder with a matching error view, falling back to the general error for unlisted
     * codes.
     */
    private fun onGetAllTeamsList(response: Status<ApiResponse<ArrayList<FavoriteTeam>>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                val returnedList = response.data?.result
                // SUCCESS requires both data and result to be non-null, because the !! throws
                // otherwise.
                teamsAdapter.insertAll(returnedList!!)
            }
            StatusCode.NO_NETWORK ->  showNoNetworkError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            // Unlike the other error branches, the server error shows serverMessage instead of
            // message.
            StatusCode.SERVER_ERROR ->  showServerError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.serverMessage, subMessage = response.subMessage)
            StatusCode.NO_DATA ->  showNodataError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            StatusCode.ERROR ->  showGeneralError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            StatusCode.IDLE -> return
            else ->  showGeneralError(view!!.findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
        }
    }

     fun showPullToRefreshProgress(show: Boolean) {
         if(arguments?.getBoolean("REFRESHABLE") == true){
             // The same "REFRESHABLE" test as setListeners, so on the no-refresh layout the
             // progress signal is dropped.
             view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = show
         }
    }


    private fun refreshTeamsList(): Disposable {
        // subscribe() has no callbacks, so this fragment does nothing with the refresh result
        // itself.
        return teamsViewModel.refreshTeamsList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    


    private fun initTeamsRecyclerView() {
        // requireContext throws if the fragment is not attached, so this runs only once a context
        // exists.
        requireContext().let { context ->
            val gridLayoutManager = GridLayoutManager(context, TEAMS_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
            // The adapter starts with an empty list; items arrive later through insertAll,
            // updateListItem and deleteAll.
            teamsAdapter = AllTeamsAdapter(
                context,
                ArrayList<FavoriteTeam>(),
                this
            )
            view!!.findViewById<RecyclerView>(R.id.rvList).layoutManager = gridLayoutManager
            view!!.findViewById<RecyclerView>(R.id.rvList).adapter = teamsAdapter
        }
    }



    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    override fun onItemClicked(view: View?, model: FavoriteTeam) {
        // The clicked view is ignored; only the FavoriteTeam model is passed to the view model.
        teamsViewModel.onTeamClick(model)
    }

    override fun onDestroyView() {
        // The shared view model can outlive this view, so it is told first and the base teardown
        // runs after.
        teamsViewModel.onViewDestroy()
        super.onDestroyView()
    }




}
