/*
 * Shows a team's statistics and its matches as two lists, each filled from a view-model stream of
 * Status results; every status goes either to its list or to its own error holder. The team id is
 * stored in the arguments by newInstance, read back when the view model is built, and the view
 * model then drives every stream this fragment subscribes to. The adapters are created in
 * onActivityReady and the streams are subscribed in bindViewModel, so results must not arrive
 * before the adapters exist. The scroll position and the live-update state are kept in the view
 * model, and liveUpdateDisposable carries the live-update state across onStop and onStart.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.data.models.teams.TeamStatisticsResult
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.teams.player.PlayerProfileFragment
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches.ViewAllMatchesFragment
import com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics.ViewAllStatisticsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Implements both click-listener interfaces itself, so the statistics adapter can report both
 * "view all" clicks and single-item clicks back to this fragment.
 */
class TeamStatisticsFragment:
    BaseFragment(), ViewAllStatisticsClickListener, OnListItemClickListener<Statistic> {
    companion object {
        const val TAG = "TeamStatisticsFragment"
        /**
         * The team id may be null; it is stored under "TEAM_ID", the same key initViewModel reads
         * when building the view model factory.
         */
        fun newInstance(teamId: String?): TeamStatisticsFragment {
            val newInstance = TeamStatisticsFragment()
            val args = Bundle()
            args.putString("TEAM_ID", teamId)
            newInstance.arguments = args
            return newInstance
        }
    }

    /**
     * Assigned in initViewModel; every bind, click and lifecycle method below dereferences it, so
     * none of them may run before that call.
     */
    private lateinit var teamStatisticsViewModel: TeamStatisticsViewModel
    /**
     * Assigned in initStatisticsAdapter; a statistics result delivered before onActivityReady
     * would hit an uninitialized lateinit property and throw.
     */
    private lateinit var statisticsAdapter: TeamStatisticsAdapter
    /**
     * Assigned in initMatchesAdapter; clearData and bindTeamMatchesUI both require it to be set.
     */
    private lateinit var teamMatchesAdapter: TeamMatchesAdapter
    /**
     * Non-null means live updates were requested. onStop disposes the subscription but keeps the
     * reference, so onStart can see it and resubscribe; it is reset to null only when the view
     * model emits false.
     */
    private var liveUpdateDisposable: Disposable? = null


    override fun getLayoutID(): Int = R.layout.fragment_statistics

    override fun initViews() {
    }

    override fun onActivityReady(bundle: Bundle?) {
        initStatisticsAdapter()
        initMatchesAdapter()
    }

    override fun setListeners() {
        // view!! requires the fragment's view to exist already; if it is null, this throws.
        view!!.findViewById<TextView>(R.id.txtViewAll).setOnClickListener { onTxtViewAllClick(it) }
        view!!.findViewById<NestedScrollView>(R.id.nsTeamStatistics).setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            onNestedScrollViewScrolled(v, scrollY)
        }
    }

    private fun onNestedScrollViewScrolled(v: NestedScrollView, scrollY: Int) {
        // Only the vertical offset is stored, in the view model, so that bindScrollPosition can
        // replay it after the statistics are rebound.
        teamStatisticsViewModel.setScrollPosition(scrollY)
    }

    override fun initViewModel(bundle: Bundle?) {
        // The factory receives the application, the team id from the arguments (null if none was
        // given) and TAG.
        val factory = TeamStatisticsViewModelFactory(
            activity?.application,
            arguments?.getString("TEAM_ID"),
            TAG
        )
        teamStatisticsViewModel = ViewModelProviders.of(this, factory).get(TeamStatisticsViewModel::class.java)

    }

    override fun bindViewModel() {
        // Each subscription is handed to addDisposable, so the base fragment holds the handles
        // instead of this class.
        addDisposable(getStatistics())
        addDisposable(getTeamMatches())
        addDisposable(bindToastMessages())
        addDisposable(bindShowErrorObservable())
        addDisposable(bindLoadingObservable())
        addDisposable(bindClearDataObservable())
        // The view model decides when live updates start or stop; onWillSubscribeToLiveUpdates
        // reacts to each boolean.
        addDisposable(willSubScribeToLiveUpdates())

        /**
         * Matches
         */
        addDisposable(bindMatchesLoadingObservable())
        addDisposable(bindMatchesShowErrorObservable())

    }

    private fun bindClearDataObservable(): Disposable = teamStatisticsViewModel.mClearDataObservable
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
                       clearData(it)
                   }, this::onAnyError)

    private fun clearData(clear: Boolean) {
        // Only true clears the list, and only the matches list; false is ignored and the
        // statistics adapter is untouched.
        if (clear) {
            teamMatchesAdapter.deleteAll()
        }
    }
    private fun willSubScribeToLiveUpdates(): Disposable =
        teamStatisticsViewModel.subscribeToLiveUpdates
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                           onWillSubscribeToLiveUpdates(it)
                       }, this::onAnyError)

    private fun onWillSubscribeToLiveUpdates(subscribe: Boolean) {
        if (subscribe) {
            // Every true emission creates a fresh subscription and replaces the reference kept in
            // liveUpdateDisposable.
            addDisposable(subScribeToLiveUpdates())
        } else {
            // Disposing and then nulling the reference stops onStart from resubscribing later.
            liveUpdateDisposable?.dispose()
            liveUpdateDisposable = null
        }

    }

    private fun subScribeToLiveUpdates(): Disposable {
        // Subscribes with no handlers, so live updates are consumed for their effect inside the
        // view model; the reference is kept so onStop can dispose it.
        val disposable = teamStatisticsViewModel.getLiveUpdates().subscribe()
        liveUpdateDisposable = disposable
        return disposable!!
    }

    private fun bindToastMessages(): Disposable =
        teamStatisticsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ message ->
                           showToast(message)
                       }, this::onAnyError)

    /**
     * getStatistics
     */
    private fun getStatistics(): Disposable =
        teamStatisticsViewModel.getStatistics()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                           onGetStatistics(status)
                       }, this::onAnyError)

    /**
     * Routes each status code either to binding or to a specific error view inside
     * errorHolderStatistics; any code not listed falls through to the general error.
     */
    private fun onGetStatistics(status: Status<ApiResponse<TeamStatisticsResult>>) =
        when (status.statusCode) {
            StatusCode.SUCCESS  ->
                bindUI(status.data?.result as TeamStatisticsResult)
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(view!!.findViewById<View>(R.id.errorHolderStatistics),
                                   message = status.message, subMessage = status.subMessage)
            }
            StatusCode.NO_DATA    -> {
                showNodataError(view!!.findViewById<View>(R.id.errorHolderStatistics),
                                message = status.message, subMessage = status.subMessage)
            }
            // Server errors show serverMessage instead of message, but keep the same subMessage.
            StatusCode.SERVER_ERROR -> {
                showServerError(view!!.findViewById<View>(R.id.errorHolderStatistics),
                                message = status.serverMessage, subMessage = status.subMessage)
            }
            // IDLE leaves both the list and the error holder as they are.
            StatusCode.IDLE       -> {
                // do nothing
            }
            else                  -> {
                showGeneralError(view!!.findViewById<View>(R.id.errorHolderStatistics),
                                 message = status.message, subMessage = status.subMessage)
            }
        }

    private fun bindUI(result: TeamStatisticsResult) {
        // Hides the txtStatistic text once data has arrived.
        view!!.findViewById<TextView>(R.id.txtStatistic).visibility = View.GONE
        statisticsAdapter.insertAll(result.displayedStatistics)
        // The scroll restore is subscribed only after the items are inserted, so the saved offset
        // applies to content that is laid out; each successful result adds another subscription.
        addDisposable(bindScrollPosition())
    }


    /**
     * get team matches
     */
    private fun getTeamMatches(): Disposable = teamStatisticsViewModel.getTeamMatches()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ status ->
                       onGetTeamMatchesSuccess(status)
                   }, this::onAnyError)


    private fun onGetTeamMatchesSuccess(status: Status<ApiResponse<ArrayList<Match>>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS  ->
                bindTeamMatchesUI(status.data?.result as ArrayList<Match>)
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(view!!.findViewById<View>(R.id.errorHolderMatches),
                                   message = status.message, subMessage = status.subMessage)
            }
            StatusCode.NO_DATA    -> {
                showNodataError(view!!.findViewById<View>(R.id.errorHolderMatches),
                                message = status.message, subMessage = status.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                showServerError(view!!.findViewById<View>(R.id.errorHolderMatches),
                                message = status.serverMessage, subMessage = status.subMessage)
            }
            StatusCode.IDLE       -> {
                // do nothing
            }
            else                  -> {
                showGeneralError(view!!.findViewById<View>(R.id.errorHolderMatches),
                                 message = status.message, subMessage = status.subMessage)
            }
        }
    }

    private fun bindTeamMatchesUI(matches: ArrayList<Match>) {
        // "View all" is shown only when there are at least three matches: two matches hide it,
        // three show it.
        if (matches.size < 3) {
            view!!.findViewById<TextView>(R.id.txtViewAll).visibility = View.GONE
        }else{
            view!!.findViewById<TextView>(R.id.txtViewAll).visibility = View.VISIBLE
        }
        // insertAll adds to whatever the adapter already holds; the list is emptied only by
        // clearData.
        teamMatchesAdapter.insertAll(matches)
    }

    private fun bindShowErrorObservable(): Disposable =
        teamStatisticsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show ->
                           showStatisticsErrorLayout(show)
                       }, this::onAnyError)

    /**
     * The loading stream toggles the progress bar for the statistics section; the matches section
     * has its own bar.
     */
    private fun bindLoadingObservable(): Disposable =
        teamStatisticsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show ->
                           showProgress(view!!.findViewById<View>(R.id.progressBarStatistics), show)
                       }, this::onAnyError)


    private fun bindMatchesShowErrorObservable(): Disposable =
        teamStatisticsViewModel.mMatchesErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show ->
                           showMatchesErrorLayout(show)
                       }, this::onAnyError)

    private fun bindMatchesLoadingObservable(): Disposable =
        teamStatisticsViewModel.mMatchesLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show ->
                           showProgress(view!!.findViewById<View>(R.id.progressBarMatches), show)
                       }, this::onAnyError)

    /**
     * The error holder is fully removed with GONE, not INVISIBLE, so it takes no space when
     * hidden.
     */
    private fun showStatisticsErrorLayout(show: Boolean) {
        if (show) {
            view!!.findViewById<View>(R.id.errorHolderStatistics).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.errorHolderStatistics).visibility = View.GONE
        }
    }

    private fun showMatchesErrorLayout(show: Boolean) {
        if (show) {
            view!!.findViewById<View>(R.id.errorHolderMatches).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.errorHolderMatches).visibility = View.GONE
        }
    }

    private fun bindScrollPosition(): Disposable =
        teamStatisticsViewModel.bindScrollPosition()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                           onBindScrollPositionSuccess(it)
                       }, this::onAnyError)

    private fun onBindScrollPositionSuccess(integer: Int) {
        // Restores only the vertical offset; the horizontal offset is always reset to 0.
        view!!.findViewById<NestedScrollView>(R.id.nsTeamStatistics).scrollTo(0, integer)
    }

    /**
     * Each click starts a new subscription; the team id that is opened comes from the view model,
     * not from the clicked view.
     */
    private fun onTxtViewAllClick(view: View) {
        addDisposable(
            bindOnTxtViewAllClick()
        )
    }

    private fun bindOnTxtViewAllClick(): Disposable =
        teamStatisticsViewModel.onTxtViewAllClick()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTeamMatchesViewAllClick(it) }, this::onAnyError)

    private fun onTeamMatchesViewAllClick(teamId: String?) {
        // teamId may be null if none was supplied through newInstance.
        ViewAllMatchesFragment.openFragment(view, teamId)
    }


    private fun initMatchesAdapter() {
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvResults).layoutManager = layoutManager
        // Starts with an empty list; bindTeamMatchesUI fills it.
        teamMatchesAdapter = TeamMatchesAdapter(mContext, ArrayList(), false)
        view!!.findViewById<RecyclerView>(R.id.rvResults).adapter = teamMatchesAdapter
    }

    private fun initStatisticsAdapter() {
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvStatistics).layoutManager = layoutManager
        // The fragment is passed twice, once for each listener interface it implements.
        statisticsAdapter = TeamStatisticsAdapter(mContext, arrayListOf(), this,this)
        view!!.findViewById<RecyclerView>(R.id.rvStatistics).adapter = statisticsAdapter
    }

    override fun onViewAllClick(pos: Int, title: Int, statisticType: StatisticType, data: ArrayList<Statistic>) {
        // The title, the type and the full data list come from the adapter row; this fragment only
        // forwards them.
        ViewAllStatisticsFragment.openFragment(view, title, statisticType, data)
    }

    override fun onItemClicked(view: View?, statistic: Statistic) {
        addDisposable(onStatisticClicked(statistic))
    }

    private fun onStatisticClicked(statistic: Statistic?): Disposable {
        // The view model turns the clicked statistic into a String, which is forwarded to
        // PlayerProfileFragment.
        return teamStatisticsViewModel.onStatisticClick(statistic)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onStatisticClickedSuccess(it)
                }, this::onAnyError)
    }

    private fun onStatisticClickedSuccess(it: String) {
        PlayerProfileFragment.openFragment(view, it)
    }

    override fun onDestroyView() {
        // The view model is notified before the base class tears the view down.
        teamStatisticsViewModel.onViewDestroy()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Resubscribes only if a subscription was requested earlier and not revoked, so a first
        // start does not begin live updates by itself.
        if(liveUpdateDisposable!=null) {
            addDisposable(subScribeToLiveUpdates())
        }
    }

    override fun onStop() {
        super.onStop()
        // The reference is deliberately not cleared here, so the next onStart can tell that live
        // updates should resume.
        liveUpdateDisposable?.dispose()
        // Pending HTTP work in the view model is cancelled whenever the fragment stops.
        teamStatisticsViewModel.cancelHttp()
    }
}
