/*
 * Shows a match's statistics screen (team results, flags, names and score, shots and goals tables,
 * player statistics and downloadable files), all fed from a MatchCenterViewModel shared with the
 * parent fragment. initViewModel looks up the view model, onActivityReady gives each list and
 * collapsible section an empty adapter, and bindViewModel then subscribes to the view model's
 * streams, moving each emission to the main thread before it reaches a view. A successful
 * match-details emission drives bindUi, which fills every section in one pass. Pull-to-refresh
 * asks the view model to reload, and a true clear-data emission empties the downloads and results
 * lists. The players section's two buttons request one team's players, and tapping a download
 * stores its URL before the write-storage permission flow leads to downloadFile.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_statistcis

import android.Manifest
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.match_details.DownloadFile
import com.ixnonix.ihf.data.models.match_details.MatchDetailsResult
import com.ixnonix.ihf.data.models.match_details.PlayersStatistics
import com.ixnonix.ihf.data.models.match_details.Team
import com.ixnonix.ihf.data.models.match_details.TwoTeamGoalsStatistics
import com.ixnonix.ihf.data.models.match_details.TwoTeamShotsStatistics
import com.ixnonix.ihf.data.models.match_details.TwoTeamsResult
import com.ixnonix.ihf.ui.base.BasePermissionsFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterViewModel
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterViewModelFactory
import com.ixnonix.ihf.utils.IhfUtils
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_match_statistics.*

import kotlin.Pair

/**
 * Acts as the click listener for download items and for the players section's two buttons, and
 * receives write-storage permission results through the three onPermission overrides.
 */
class MatchStatisticsFragment : BasePermissionsFragment(), OnListItemClickListener<DownloadFile>,
    CollapseExpandView.ButtonsClickListener {

    /**
     * Assigned in initViewModel; being lateinit, any use before that (from a click, a listener or
     * a subscription) throws UninitializedPropertyAccessException.
     */
    private lateinit var matchCenterViewModel: MatchCenterViewModel
    /**
     * These adapters start with empty lists in onActivityReady and are filled later by bindUi or
     * the player-statistics stream, so they must exist before any emission reaches them.
     */
    private lateinit var twoTeamsResultAdapter: TwoTeamsResultAdapter
    private lateinit var downloadsAdapter: DownloadsAdapter
    private lateinit var shotsStatisticsExpandAdapter: ShotsStatisticsExpandAdapter
    private lateinit var goalsStatisticsExpandAdapter: GoalsStatisticsExpandAdapter
    private lateinit var playersStatisticsExpandAdapter: PlayersStatisticsExpandAdapter


    companion object {
        /**
         * Stores matchId under the MATCH_ID key that initViewModel reads back; a fragment built
         * without this factory gets an empty id there.
         */
        fun newInstance(matchId: String): MatchStatisticsFragment {
            val venueInfoFragment = MatchStatisticsFragment()
            val bundle = Bundle()
            bundle.putString("MATCH_ID", matchId)
            venueInfoFragment.arguments = bundle
            return venueInfoFragment
        }

        const val TAG = "MatchStatisticsFragment"
        /**
         * Two spans in a GridLayoutManager with its default vertical orientation, so downloads
         * show two per row.
         */
        const val SPAN_COUNT = 2
        /**
         * Passed as the first constructor argument of the players adapter, while the shots and
         * goals adapters get COLLAPSED_COUNT (2) instead.
         */
        const val COLLAPSED_COUNT_PLAYER_STATISTICS = 5
        const val COLLAPSED_COUNT = 2
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_match_statistics
    }

    /**
     * Only sets up layout managers and adapters with no data; rows arrive later through the
     * subscriptions made in bindViewModel.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {
        initTwoTeamsResultRecyclerView()
        initDownloadsRecyclerView()
        initShotsStatisticsExpandView()
        initGoalsStatisticsExpandView()
        initPlayersStatisticsExpandView()
    }

    private fun initPlayersStatisticsExpandView() {
        playersStatisticsExpandAdapter =
            PlayersStatisticsExpandAdapter(COLLAPSED_COUNT_PLAYER_STATISTICS, mContext, ArrayList())
        celPlayersStatistics.setAdapter(playersStatisticsExpandAdapter)
    }

    private fun initGoalsStatisticsExpandView() {
        goalsStatisticsExpandAdapter =
            GoalsStatisticsExpandAdapter(COLLAPSED_COUNT, mContext, ArrayList())
        celMatchGoalStatistics.setAdapter(goalsStatisticsExpandAdapter)
    }

    private fun initShotsStatisticsExpandView() {
        shotsStatisticsExpandAdapter =
            ShotsStatisticsExpandAdapter(COLLAPSED_COUNT, mContext, ArrayList())
        celMatchShotsStatistics.setAdapter(shotsStatisticsExpandAdapter)
    }

    private fun initDownloadsRecyclerView() {
        val gridLayoutManager = GridLayoutManager(mContext, SPAN_COUNT)
        rvDownloads.layoutManager = gridLayoutManager
        downloadsAdapter = DownloadsAdapter(mContext, ArrayList(), this)
        rvDownloads.adapter = downloadsAdapter
    }

    private fun initTwoTeamsResultRecyclerView() {
        val linearLayoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvResults.layoutManager = linearLayoutManager
        twoTeamsResultAdapter = TwoTeamsResultAdapter(mContext, ArrayList())
        rvResults.adapter = twoTeamsResultAdapter
    }

    /**
     * setCurrentFile runs before the permission check so the view model already holds the URL,
     * whichever path then calls downloadFile: the lambda given to checkWritePermission or
     * onPermissionGranted after a grant.
     */
    override fun onItemClicked(view: View?, model: DownloadFile) {
        matchCenterViewModel.setCurrentFile(model.url)
        checkWritePermission {
            matchCenterViewModel.downloadFile()
        }
    }

    override fun initViews() {
    }

    override fun setListeners() {
        // Each swipe goes to onRefresh, which adds a new refresh subscription every time.
        swipeRefresh.setOnRefreshListener(this::onRefresh)

        // All three sections repeat the same two steps: scroll to the section when collapseState
        // is false, then forward the state to that section's own adapter through
        // notifyStateChanged.
        celMatchShotsStatistics.setCollapseExpandListener(object :
            CollapseExpandView.CollapseExpandListener {
            override fun onCollapseExpand(collapseState: Boolean) {
                onCollapseViewExpand(collapseState, celMatchShotsStatistics)
                shotsStatisticsExpandAdapter.notifyStateChanged(collapseState)
            }
        })
        celMatchGoalStatistics.setCollapseExpandListener(object :
            CollapseExpandView.CollapseExpandListener {
            override fun onCollapseExpand(collapseState: Boolean) {
                onCollapseViewExpand(collapseState, celMatchGoalStatistics)
                goalsStatisticsExpandAdapter.notifyStateChanged(collapseState)
            }
        })

        celPlayersStatistics.setCollapseExpandListener(object :
            CollapseExpandView.CollapseExpandListener {
            override fun onCollapseExpand(collapseState: Boolean) {
                onCollapseViewExpand(collapseState, celPlayersStatistics)
                playersStatisticsExpandAdapter.notifyStateChanged(collapseState)
            }
        })

        // Only the players section gets button callbacks; they route to onFirstButtonClick and
        // onSecondButtonClick.
        celPlayersStatistics.setButtonsClickListener(this)
    }


    /**
     * Only a false state moves the scroll position: nsMatchStatistics jumps so that the view's y
     * position in its parent is at the top, for example a section at y 840.6 scrolls to 840. A
     * true state leaves the scroll position as it is.
     */
    private fun onCollapseViewExpand(collapseState: Boolean, view: View) {
        if (!collapseState) {
            nsMatchStatistics.scrollTo(0, view.y.toInt())
        }
    }

    override fun initViewModel(bundle: Bundle?) {
        // A missing argument becomes an empty id rather than null, since the factory takes it as a
        // value.
        val matchId = arguments?.getString("MATCH_ID") ?: ""
        // Scoping to parentFragment makes every child fragment of that parent receive the same
        // MatchCenterViewModel; the factory, and so this matchId, is used only when no instance
        // exists yet for that parent.
        matchCenterViewModel = ViewModelProviders.of(
            parentFragment
                ?: throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.Fragment"),
            MatchCenterViewModelFactory(
                activity!!.application,
                matchId
            )
        ).get(MatchCenterViewModel::class.java)

    }


    /**
     * Six independent subscriptions, each passed to addDisposable; the order of these calls does
     * not decide which stream emits first.
     */
    override fun bindViewModel() {
        addDisposable(getPlayerStatistics())
        addDisposable(getMatchDetails())
        addDisposable(bindToastMessages())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindClearDataObservable())
        addDisposable(bindIsDownloadObservable())
    }


    /**
     * Emits a pair: the player list for the requested team, and a flag.
     */
    private fun getPlayerStatistics(): Disposable {
        return matchCenterViewModel.getPlayerStatisticsObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { playerStatisticsWithMatchType ->
                    onGetPlayerStatisticsSuccess(playerStatisticsWithMatchType)
                },
                { throwable ->
                    onAnyError(throwable)
                }
            )
    }

    /**
     * The flag is set on isBeachMatch before updateAllData, so the adapter already has it when the
     * new rows are bound.
     */
    private fun onGetPlayerStatisticsSuccess(playerStatisticsWithMatchType: Pair<ArrayList<PlayersStatistics>?, Boolean>) {
        playersStatisticsExpandAdapter.isBeachMatch = playerStatisticsWithMatchType.second
        playersStatisticsExpandAdapter.updateAllData(playerStatisticsWithMatchType.first as ArrayList<PlayersStatistics>)
    }

    /**
     * A true status shows the downloading toast, while false or an error shows the generic failure
     * toast; under RxJava an error also ends this subscription, so later download results are not
     * shown.
     */
    private fun bindIsDownloadObservable(): Disposable {
        return matchCenterViewModel.getDownloadObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status ->
                    onIsDownloadSuccess(status)
                },
                { throwable ->
                    onIsDownloadError(throwable)
                }
            )
    }

    private fun onIsDownloadError(throwable: Throwable?) {
        throwable?.printStackTrace()
        showToast(getString(R.string.someThingWentWrong))
    }

    private fun onIsDownloadSuccess(status: Boolean) {
        if (status) {
            showToast(getString(R.string.downloading))
        } else {
            showToast(getString(R.string.someThingWentWrong))
        }

    }

    /**
     * Subscribes on the io scheduler where the other streams use computation; each emission is a
     * Status wrapping the API response and goes to onGetMatchDetailsSuccess.
     */
    private fun getMatchDetails(): Disposable {
        return matchCenterViewModel.getMatchDetailsResultObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status ->
                    onGetMatchDetailsSuccess(status)
                },
                { throwable ->
                    onAnyError(throwable)
                }
            )
    }


    /**
     * Any string the view model emits is shown as a toast as is.
     */
    private fun bindToastMessages(): Disposable {
        return matchCenterViewModel.getMToastMessageObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { s ->
                    showToast(s)
                },
                { throwable ->
                    onAnyError(throwable)
                }
            )
    }

    /**
     * Drives the SwipeRefreshLayout spinner, so both refreshes the user starts and those the view
     * model starts show and hide it through this one stream.
     */
    private fun bindPullToRefreshProgressObservable(): Disposable {
        return matchCenterViewModel.getMPullToRefreshProgressObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { show ->
                    showPullToRefreshProgress(show)
                },
                { throwable ->
                    onAnyError(throwable)
                }
            )
    }

    /**
     * Only the downloads and results lists are emptied on true; the shots, goals and players
     * sections are not touched here, and false does nothing.
     */
    private fun clearData(clear: Boolean) {
        if (clear) {
            downloadsAdapter.deleteAll()
            twoTeamsResultAdapter.deleteAll()
        }
    }


    private fun showPullToRefreshProgress(show: Boolean) {
        swipeRefresh.isRefreshing = show
    }

    /**
     * The refresh subscription joins the same disposable set as the bindings, one per swipe.
     */
    private fun onRefresh() {
        addDisposable(refreshMatchDetails())
    }

    /**
     * Subscribes with no callbacks, so nothing here reacts to the result; the screen changes only
     * through the streams bound in bindViewModel.
     */
    private fun refreshMatchDetails(): Disposable {
        return matchCenterViewModel.refreshMatchDetails().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun bindClearDataObservable(): Disposable {
        return matchCenterViewModel.getMClearDataObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clear ->
                clearData(clear)
            }, { throwable ->
                onAnyError(throwable)
            })

    }

    /**
     * Only SUCCESS binds data; every other status code leaves the views as they were.
     */
    private fun onGetMatchDetailsSuccess(status: Status<ApiResponse<MatchDetailsResult>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                bindUi(status.data?.result!!)
            }
            else -> {

            }
        }
    }

    /**
     * Makes the main container visible, then fills every section from the one result in this fixed
     * order.
     */
    private fun bindUi(result: MatchDetailsResult) {
        lnrStatisticsMain.visibility = View.VISIBLE
        bindTeamsResult(result.results)
        bindMatchData(result)
        bindShotsStatistics(result.shotsStatistics)
        bindGoalsStatistics(result.goalsStatistics)
        bindDownloads(result.downloadsList)
        bindPlayerStatisticsForTeamA(result.teamA, result.teamB)
    }

    /**
     * Player statistics between each team
     */
    private fun bindPlayerStatisticsForTeamA(teamA: Team, teamB: Team) {
        // Both header and section are hidden only when both teams lack player statistics; if just
        // one team has them, the section still shows with both team names on its buttons.
        if (teamA.playersStatistics == null && teamB.playersStatistics == null) {
            txtPlayerStatistics.visibility = View.GONE
            celPlayersStatistics.visibility = View.GONE
        } else {
            txtPlayerStatistics.visibility = View.VISIBLE
            celPlayersStatistics.visibility = View.VISIBLE
            celPlayersStatistics.setFirstButtonText(
                IhfUtils.getTeamName(
                    mContext,
                    teamA.name, teamA.fallbackName
                )
            )
            celPlayersStatistics.setSecondButtonText(
                IhfUtils.getTeamName(
                    mContext,
                    teamB.name, teamB.fallbackName
                )
            )
        }
    }

    /**
     * Download files
     */
    private fun bindDownloads(downloadsList: ArrayList<DownloadFile>?) {
        // A null list hides only the header text; the grid itself is left with whatever rows it
        // already has.
        if (downloadsList != null) {
            downloadsAdapter.insertAll(downloadsList)
        } else {
            txtDownloads.visibility = View.GONE
        }
    }

    /**
     * Goals statistics of both teams
     */
    private fun bindGoalsStatistics(twoTeamStatistics: ArrayList<TwoTeamGoalsStatistics>) {
        goalsStatisticsExpandAdapter.updateAllData(twoTeamStatistics)
    }

    /**
     * data of each team such as (flag, name, and current score)
     */
    private fun bindMatchData(result: MatchDetailsResult?) {

        //Load team flag
        UiUtils.loadImage(
            UiUtils.onBindFlagURL(
                result?.teamA?.flag, result?.teamA?.rounded_flag
            ),
            R.drawable.flag_holder,
            imgTeamA)
        // Team B uses the same flag lookup as team A; every team field is read through safe calls,
        // so a null result or team reaches onBindFlagURL as null values, with flag_holder passed
        // alongside.
        UiUtils.loadImage(
            UiUtils.onBindFlagURL(
                result?.teamB?.flag, result?.teamB?.rounded_flag
            ),
            R.drawable.flag_holder,
            imgTeamB
        )

        //Load team name
        UiUtils.bindTextView(
            txtTeamAName,
            IhfUtils.getTeamName(
                mContext,
                result?.teamA?.name, result?.teamA?.fallbackName
            )
        )
        UiUtils.bindTextView(
            txtTeamBName,
            IhfUtils.getTeamName(
                mContext,
                result?.teamB?.name, result?.teamB?.fallbackName
            )
        )

        // The score line is built separately from the same result, after flags and names.
        bindMatchResult(result)

    }

    /**
     * Shots statistics of both teams
     */
    private fun bindShotsStatistics(shotsStatistics: ArrayList<TwoTeamShotsStatistics>) {
        shotsStatisticsExpandAdapter.updateAllData(shotsStatistics)
    }

    /**
     * Joins both validated scores around a colon, e.g. if validateScore returns "28" and "25" the
     * text becomes "28 : 25".
     */
    private fun bindMatchResult(result: MatchDetailsResult?) {

        UiUtils.bindTextView(
            txtResult, String.format(
                "%s : %s",
                UiUtils.validateScore(result?.teamA?.score),
                UiUtils.validateScore(result?.teamB?.score)
            )
        )

    }

    /**
     * Passes the list of per-period results straight to the adapter's insertAll.
     */
    private fun bindTeamsResult(results: ArrayList<TwoTeamsResult>) {
        twoTeamsResultAdapter.insertAll(results)
    }

    /**
     * The fragment receives player rows only from getPlayerStatisticsObservable, so this request
     * shows nothing by itself until that stream emits.
     */
    override fun onFirstButtonClick() {
        matchCenterViewModel.getPlayerStatistics(MatchCenterViewModel.Teams.TeamA)
    }

    override fun onSecondButtonClick() {
        matchCenterViewModel.getPlayerStatistics(MatchCenterViewModel.Teams.TeamB)
    }

    /**
     * Other permissions fall through the when with no action; a write-storage grant calls
     * downloadFile with the URL stored earlier by onItemClicked.
     */
    override fun onPermissionGranted(permission: String) {
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                matchCenterViewModel.downloadFile()
            }
        }
    }

    /**
     * When the user has blocked further prompts, the toast points them to the app settings instead
     * of asking again.
     */
    override fun onNeverAskAgainChecked(permission: String) {
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                showToast(getString(R.string.go_to_app_setting))
            }
        }
    }

    /**
     * A plain denial only explains why the download did not start; the stored URL stays in the
     * view model.
     */
    override fun onPermissionDenied(permission: String) {
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                showToast(getString(R.string.download_permission_denied))
            }
        }
    }

}
