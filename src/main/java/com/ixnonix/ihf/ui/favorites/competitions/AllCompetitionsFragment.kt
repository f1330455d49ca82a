/*
 * Shows the list of favourite competitions in a RecyclerView and turns view-model streams into
 * screen changes. A view model scoped to the parent fragment supplies the list, item-check
 * updates, loader, pull-to-refresh, error-layout, toast and clear-data signals. Each is subscribed
 * on a background scheduler, observed on the main thread, and handed to addDisposable. The
 * REFRESHABLE argument picks the layout and also gates every swipeRefresh lookup. Item clicks go
 * back to the view model, which answers through selectedCompetitionsSubject so the adapter updates
 * that row.
 */
package com.ixnonix.ihf.ui.favorites.competitions

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AllCompetitionsFragment : BaseFragment(),
    OnListItemClickListener<FavoriteCompetition> {
    private lateinit var competitionsViewModel: AllCompetitionsViewModel

    private lateinit var competitionsAdapter: AllCompetitionsAdapter

    override fun getLayoutID(): Int {
        // A missing argument or missing arguments bundle counts as false, so the no-refresh layout
        // is used. Only newInstance sets the flag, and it defaults to true.
        return if (arguments?.getBoolean(REFRESHABLE) == true) {
            (R.layout.app_recycler_layout)
        } else {
            (R.layout.app_recycler_layout_no_refresh)
        }
    }

    override fun initViews() {
        initCompetitionsRecyclerView()
    }

    override fun setListeners() {
        // This is guarded by the same flag that chose the layout, so swipeRefresh is only looked
        // up when the refreshable layout was inflated.
        if (arguments?.getBoolean(REFRESHABLE) == true) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .setOnRefreshListener {
                    onRefresh()
                }
        }
    }

    private fun onRefresh() {
        addDisposable(refreshCompetitionsList())
    }

    /**
     * child fragment life cycle
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        val application: Application? = this.activity?.application
        val factory:
                AllCompetitionsViewModelFactory =
            AllCompetitionsViewModelFactory(
                application
            )
        // The view model is keyed to the parent fragment, so sibling fragments under the same
        // parent share one instance. The fragment must be nested, because a null parent fails the
        // cast.
        competitionsViewModel =
            ViewModelProviders.of(
                parentFragment as Fragment, factory
            )
                .get(AllCompetitionsViewModel::class.java)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    /**
     * Every subscription here reads competitionsAdapter, so initCompetitionsRecyclerView must have
     * run before any of them emits.
     */
    override fun bindViewModel() {
        addDisposable(bindCompetitionsList())
        addDisposable(bindCompetitionsCheckChange())
        addDisposable(bindErrorToast())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(bindClearDataObservable())
    }

    /**
     * view model observer (bind)
     */
    private fun bindClearDataObservable(): Disposable {
        return competitionsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deleteData ->
                if (deleteData) {
                    // A false value is ignored, and only true empties the adapter.
                    competitionsAdapter.deleteAll()
                }
            }, { throwable ->
                onAnyError(throwable)
            })
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return competitionsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ errorLayoutVisible -> showErrorLayout(errorLayoutVisible) }
                , { throwable ->
                    onAnyError(throwable)
                })
    }

    private fun bindLoadingObservable(): Disposable {
        return competitionsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ visibleLoader ->
                showProgress(
                    requireView().findViewById<ProgressBar>(R.id.progressbar),
                    visibleLoader
                )
            }
                , { throwable ->
                    onAnyError(throwable)
                })
    }

    private fun bindPullToRefreshProgressObservable(): Disposable {
        return competitionsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ visible -> showPullToRefreshProgress(visible) }, { throwable ->
                onAnyError(throwable)
            })
    }

    private fun bindErrorToast(): Disposable {
        return competitionsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ errorMessage -> showToast(errorMessage) }, { throwable ->
                onAnyError(throwable)
            })
    }

    private fun bindCompetitionsList(): Disposable {
        return competitionsViewModel.getAllCompetitionsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onGetAllCompetitionsList(response)
            }, { throwable ->
                onAnyError(throwable)
            })
    }

    private fun bindCompetitionsCheckChange(): Disposable {
        return competitionsViewModel.selectedCompetitionsSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Items arrive from onCompetitionClick via the view model. A null item is skipped,
                // and any other replaces its row in the adapter.
                onItemCheckChanged(it)
            }
    }

    private fun onItemCheckChanged(response: FavoriteCompetition?) {
        response?.let {
            competitionsAdapter.updateListItem(it)
        }
    }

    private fun onGetAllCompetitionsList(response: Status<ApiResponse<ArrayList<FavoriteCompetition>>>) {
        // Every failure status draws into the same errorHolder view. SERVER_ERROR differs from the
        // others by showing serverMessage instead of message.
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                // The result list is force-unwrapped, so a SUCCESS status must carry data with a
                // non-null result.
                competitionsAdapter.insertAll(response.data?.result!!)
            }

            StatusCode.NO_NETWORK -> {
                showNoNetworkError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage
                )
            }

            StatusCode.SERVER_ERROR -> {
                showServerError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder), message = response.serverMessage, subMessage = response.subMessage
                )
            }

            StatusCode.NO_DATA -> showNodataError(
                requireView().findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage
            )

            StatusCode.ERROR -> showGeneralError(
                requireView().findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage
            )

            // IDLE leaves the screen unchanged. Any status not matched above falls through to the
            // general error.
            StatusCode.IDLE -> {}
            else -> {
                showGeneralError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder), message = response.message, subMessage = response.subMessage
                )
            }
        }
    }

    fun showPullToRefreshProgress(show: Boolean) {
        if (arguments?.getBoolean(REFRESHABLE) == true) {
            // When the fragment is not refreshable, the call is a no-op, so the view model can
            // emit refresh progress whatever the layout.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = show
        }
    }

    private fun refreshCompetitionsList(): Disposable {
        // The subscription only starts the refresh, and any emitted value is dropped. Screen
        // updates come from the bound observables.
        return competitionsViewModel.refreshCompetitionsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun initCompetitionsRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // The adapter starts empty, and rows arrive later through insertAll when a SUCCESS status
        // comes in.
        competitionsAdapter = AllCompetitionsAdapter(requireContext(), ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = competitionsAdapter
    }

    override fun onItemClicked(view: View?, model: FavoriteCompetition) {
        competitionsViewModel.onCompetitionClick(model)
    }

    override fun onDestroyView() {
        // The view model is told first, while the view still exists, and the base teardown runs
        // after it.
        competitionsViewModel.onViewDestroy()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "AllCompetitionsFragment"
        const val REFRESHABLE = "REFRESHABLE"

        /**
         * With the default of true, the fragment inflates the swipe-refresh layout and wires its
         * refresh listener.
         */
        fun newInstance(refreshable: Boolean = true): AllCompetitionsFragment {
            val fragment: AllCompetitionsFragment = AllCompetitionsFragment()
            val args: Bundle = Bundle()
            args.putBoolean(REFRESHABLE, refreshable)
            fragment.arguments = args
            return fragment
        }
    }

}
