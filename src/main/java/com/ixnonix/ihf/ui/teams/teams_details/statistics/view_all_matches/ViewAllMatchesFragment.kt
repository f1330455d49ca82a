/*
 * Shows one team's matches in a list, with content driven entirely by streams from
 * TeamStatisticsViewModel. The team id travels from openFragment through the "TEAM_ID" bundle
 * entry into the view model factory. Five view model streams are subscribed on the main thread:
 * the match result, a clear flag, a live-update flag, a loading flag and an error flag. These fill
 * the adapter, toggle the progress bar and error holder, or start and stop live updates. The
 * live-update subscription is kept in liveUpdateDisposable so that onStop can stop it and onStart
 * can restart it.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamMatchesAdapter
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsViewModel
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ViewAllMatchesFragment : BaseToolBarFragment() {

    private lateinit var teamStatisticsViewModel: TeamStatisticsViewModel
    private lateinit var teamMatchesAdapter: TeamMatchesAdapter
    private var liveUpdateDisposable: Disposable? = null


    companion object {


        /**
         * The key written here must match the one read in initViewModel, or the view model
         * receives a null team id.
         */
        private fun getBundle(teamId: String?): Bundle {
            return Bundle().apply {
                putString("TEAM_ID", teamId)
            }
        }

        /**
         * A null view leads to no navigation at all.
         */
        fun openFragment(view: View?, teamId: String?) {
            view?.let {
                val navController = Navigation.findNavController(it)
                navController.navigate(
                    R.id.actionGlobalViewAllMatchesFragment,
                    getBundle(teamId)
                )
            }
        }

        const val TAG = "ViewAllMatchesFragment"
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Pull-to-refresh is switched off, so the list only changes through the view model
        // streams.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = false
        initMatchesAdapter()
    }

    private fun initMatchesAdapter() {
        // The adapter starts empty and is filled only by bindTeamMatchesUI.
        teamMatchesAdapter = TeamMatchesAdapter(mContext, ArrayList(), true)
        requireView().findViewById<RecyclerView>(R.id.rvList)
            .layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvList)
            .adapter = teamMatchesAdapter
    }

    override fun initViews() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolBar)
        val title = getString(R.string.results)
        setToolbar(
            toolbar,
            title,
            true,
            R.drawable.left_arrow
        )
    }

    /**
     * The team id is read back from the "TEAM_ID" argument that getBundle stored, and TAG is
     * passed to the factory along with it.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        teamStatisticsViewModel = ViewModelProviders.of(
            this,
            TeamStatisticsViewModelFactory(
                this@ViewAllMatchesFragment.activity?.application,
                arguments?.getString("TEAM_ID"),
                TAG
            )
        ).get(TeamStatisticsViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_view_all_matches
    }

    override fun setListeners() {
    }

    override fun onStart() {
        super.onStart()
        // Resume live updates that were active before the fragment was stopped
        if (liveUpdateDisposable != null)
            // This assigns a fresh subscription to liveUpdateDisposable, replacing the one onStop
            // disposed.
            addDisposable(subScribeToLiveUpdates())
    }

    override fun bindViewModel() {
        addDisposable(getTeamMatches())
        addDisposable(bindClearDataObservable())
        addDisposable(willSubScribeToLiveUpdates())
        addDisposable(bindMatchesLoadingObservable())
        addDisposable(bindMatchesShowErrorObservable())
    }


    private fun getTeamMatches(): Disposable {
        return teamStatisticsViewModel.getTeamMatches()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onGetTeamMatchesSuccess(it)
            }, {

                onAnyError(it)
            })
    }

    /**
     * IDLE is ignored. SERVER_ERROR shows serverMessage, while the other error cases show message.
     * Every error branch writes into the same errorHolder that showMatchesErrorLayout shows and
     * hides.
     */
    private fun onGetTeamMatchesSuccess(apiResponse: Status<ApiResponse<ArrayList<Match>>>) {
        when (apiResponse.statusCode) {
            StatusCode.SUCCESS -> {
                // Matches are appended, not replaced. Old rows are removed only when the
                // clear-data stream emits true.
                bindTeamMatchesUI(apiResponse.data?.result as ArrayList<Match>)
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(requireView().findViewById(R.id.errorHolder), message = apiResponse.message,
                    subMessage = apiResponse.subMessage)

            }
            StatusCode.SERVER_ERROR -> {
                showServerError(requireView().findViewById(R.id.errorHolder), message = apiResponse.serverMessage,
                    subMessage = apiResponse.subMessage)

            }
            StatusCode.NO_DATA -> {
                showNodataError(requireView().findViewById(R.id.errorHolder), message = apiResponse.message,
                    subMessage = apiResponse.subMessage)
            }
            StatusCode.IDLE -> {

            }
            else -> {
                showGeneralError(requireView().findViewById(R.id.errorHolder), message = apiResponse.message,
                    subMessage = apiResponse.subMessage)
            }
        }
    }

    private fun bindClearDataObservable(): Disposable {
        return teamStatisticsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                clearData(it)

            }, {
                onAnyError(it)
            })
    }

    private fun clearData(toClear: Boolean) {
        // A false value leaves the current rows in place.
        if (toClear) {
            teamMatchesAdapter.deleteAll()
        }
    }

    private fun bindTeamMatchesUI(matches: ArrayList<Match>) {
        teamMatchesAdapter.insertAll(matches)
    }


    private fun willSubScribeToLiveUpdates(): Disposable {
        return teamStatisticsViewModel.subscribeToLiveUpdates
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onWillSubscribeToLiveUpdates(it)
            }, {
                onAnyError(it)
            })
    }

    /**
     * True starts a new live subscription. False disposes it and nulls the field, so a later
     * onStart will not resume it.
     */
    private fun onWillSubscribeToLiveUpdates(willSubscribeToLiveUpdates: Boolean) {
        if (willSubscribeToLiveUpdates) {
            addDisposable(subScribeToLiveUpdates())
        } else {
            liveUpdateDisposable?.dispose()
            liveUpdateDisposable = null
        }
    }


    override fun onStop() {
        super.onStop()
        // The field is not nulled here. Because it stays non-null, onStart re-subscribes if live
        // updates were on before the stop.
        liveUpdateDisposable?.dispose()
        // Pending HTTP work in the view model is cancelled whenever the fragment stops, not only
        // when it is destroyed.
        teamStatisticsViewModel.cancelHttp()
    }


    private fun subScribeToLiveUpdates(): Disposable {
        // The stream is subscribed with no callbacks, so its items are dropped here. No scheduler
        // is set, so it subscribes on the calling thread.
        liveUpdateDisposable = teamStatisticsViewModel.getLiveUpdates().subscribe()

        // The same instance is stored in the field and returned, so the caller and onStop both
        // refer to it.
        return liveUpdateDisposable!!
    }

    override fun onDestroyView() {
        // The view model is told before the base class tears the view down.
        teamStatisticsViewModel.onViewDestroy()
        super.onDestroyView()

    }

    private fun bindMatchesShowErrorObservable(): Disposable {
        return teamStatisticsViewModel.mMatchesErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showMatchesErrorLayout(it)
            }, {
                onAnyError(it)
            })
    }

    /**
     * True shows the shared errorHolder and false removes it from the layout entirely, as GONE
     * rather than INVISIBLE.
     */
    private fun showMatchesErrorLayout(toShow: Boolean) {
        if (toShow) {
            requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = View.GONE
        }
    }

    private fun bindMatchesLoadingObservable(): Disposable {
        return teamStatisticsViewModel.mMatchesLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The progress bar is looked up on every emission, so the view must still exist
                // when the loading flag changes.
                showProgress(requireView().findViewById<ProgressBar>(R.id.progressbar),
                    it)

            }, {
                onAnyError(it)
            })
    }
}
