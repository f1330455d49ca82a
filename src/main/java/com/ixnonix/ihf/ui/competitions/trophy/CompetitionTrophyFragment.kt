/*
 * Shows a pull-to-refresh list of competitions and opens a trophy home screen for a tapped entry.
 * The view model drives the screen through Rx observables for the list, loading, errors, refresh
 * state, clearing and navigation. Each observable is subscribed here, its results are delivered on
 * the main thread, and the disposable is handed to addDisposable. A tap goes from the adapter to
 * onItemClicked and then to the view model. The view model answers on
 * navigateToTrophyHomeObservable, which opens TrophyHomeFragment. The adapter is created in
 * onActivityReady, so list and clear emissions must not arrive before that hook has run.
 */
package com.ixnonix.ihf.ui.competitions.trophy

import android.os.Bundle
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
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.competitions.CompetitionsMainAdapter
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeFragment
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyViewModel
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompetitionTrophyFragment : BaseFragment(), OnListItemClickListener<Competition> {

    private lateinit var viewModel: CompetitionTrophyViewModel
    private lateinit var competitionsMainAdapter: CompetitionsMainAdapter
    private var competitionListInteraction: OnListItemClickListener<Competition>? = null


    companion object {

        const val TAG = "CompetitionTrophyFragment"

        fun newInstance() =
            CompetitionTrophyFragment().apply {

            }
    }


    override fun initViews() {
        try {
            // If there is no parent fragment, or the parent does not implement the listener, the
            // cast throws. The exception is swallowed below and the field stays null.
            competitionListInteraction = parentFragment as OnListItemClickListener<Competition>
        } catch (e: Exception) {
            // parent fragment is optional and may not implement the listener
        }


    }

    override fun setListeners() {
        // Pulling down reloads the list through the view model instead of just resetting the
        // spinner.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            refreshGroupsList()
        }
    }

    override fun initViewModel(bundle: Bundle?) {
        viewModel = ViewModelProviders.of(
            this,
            CompetitionTrophyViewModelFactory(activity?.application)
        )
            .get(CompetitionTrophyViewModel::class.java)
    }

    override fun bindViewModel() {
        bindCompetitionList()
        bindLoadingObservable()
        bindShowErrorObservable()
        bindRefreshObservable()
        bindClearDataObservable()
        bindCompetitionItemClickedObservable()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        initCompetitionRecyclerView()
    }


    private fun bindLoadingObservable() {

        // Results are observed on the main thread because showProgress changes the progress bar's
        // visibility.
        val loadingDisposable = viewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ shouldLoad ->
                showProgress(requireView().findViewById<ProgressBar>(R.id.progressbar), shouldLoad)
            }, {
                onAnyError(it)
            })

        addDisposable(loadingDisposable)
    }

    private fun bindRefreshObservable() {

        // Emits whether the swipe spinner should be showing, so the spinner is turned off by the
        // view model rather than by the swipe itself.
        val refreshDisposable = viewModel.shouldEnableRefreshObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ shouldEnable: Boolean ->
                showPullToRefreshProgress(shouldEnable)
            }, {
                onAnyError(it)
            })

        addDisposable(refreshDisposable)
    }

    private fun bindClearDataObservable() {

        val clearDataDisposable = viewModel.mClearDataObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ shouldClear ->
                if (shouldClear) {
                    // Only a true value clears the adapter; a false emission changes nothing.
                    competitionsMainAdapter.deleteAll()
                }
            }, {
                onAnyError(it)
            })

        addDisposable(clearDataDisposable)
    }

    private fun bindShowErrorObservable() {

        // subscribeOn picks the thread the subscription starts on, while observeOn still moves
        // each value to the main thread before the error layout is toggled.
        val errorDisposable = viewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ shouldShow: Boolean ->
                showErrorLayout(shouldShow)
            }, {
                onAnyError(it)
            })

        addDisposable(errorDisposable)
    }

    private fun bindCompetitionList() {

        val competitionListDisposable = viewModel.getCompetitionsList()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onBindCompetitionList(it)
            }, {
                onAnyError(it)
            })

        addDisposable(competitionListDisposable)
    }

    private fun onBindCompetitionList(it: Status<ApiResponse<ArrayList<Competition>>>) {
        // The status code picks the branch. Only SUCCESS fills the list; every other code shows a
        // message in the shared errorHolder layout.
        when (it.statusCode) {
            StatusCode.SUCCESS -> {
                // Both data and its result must be non-null here, because the double-bang throws
                // if either is null.
                competitionsMainAdapter.insertAllWithClear(it.data?.result!!)
            }

            StatusCode.NO_DATA -> {
                showNodataError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = it.message, subMessage = it.subMessage
                )
            }

            StatusCode.ERROR -> {
                showGeneralError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = it.message, subMessage = it.subMessage
                )
            }
            else -> {
                // Any code other than SUCCESS, NO_DATA or ERROR is shown like ERROR, as a general
                // error with the status's own message and subMessage.
                showGeneralError(
                    requireView().findViewById<LinearLayout>(R.id.errorHolder),
                    message = it.message, subMessage = it.subMessage
                )

            }

        }
    }

    override fun getLayoutID(): Int {
        return R.layout.app_recycler_layout
    }

    private fun initCompetitionRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = linearLayoutManager
        // The adapter starts with an empty list and takes this fragment as its click listener,
        // which is how taps reach onItemClicked.
        competitionsMainAdapter =
            CompetitionsMainAdapter(
                mContext,
                ArrayList<Competition>(),
                this@CompetitionTrophyFragment
            )
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = competitionsMainAdapter
    }

    private fun refreshGroupsList() {
        // The completion value is not read here, so the screen only updates through the
        // observables bound in bindViewModel. The disposable is kept so it is released with the
        // others.
        val refreshListDisposable = viewModel.refreshCompetitionsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

        addDisposable(refreshListDisposable)
    }

    private fun showPullToRefreshProgress(shouldRefresh: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
            shouldRefresh
    }

    private fun bindCompetitionItemClickedObservable() {

        val openCompetitionDisposable = viewModel.navigateToTrophyHomeObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ competition ->
                openTrophyHome(competition.competitionName,competition.competitionId!!)

            }, {
                onAnyError(it)
            })

        addDisposable(openCompetitionDisposable)
    }

    override fun onItemClicked(view: View?, model: Competition) {
        // Navigation is not done directly here. The view model decides and then emits on
        // navigateToTrophyHomeObservable.
        viewModel.onCompetitionItemClicked(model)

    }

    private fun openTrophyHome(title: String?, competitionID: String) {
        // The fragment's current view is passed as is, so it may be null if the view has already
        // been destroyed.
        TrophyHomeFragment.openFragment(view,title,competitionID)
    }
}
