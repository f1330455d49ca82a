package com.ixnonix.ihf.ui.matches.match_center

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.match_details.DownloadFile
import com.ixnonix.ihf.data.models.match_details.MatchDetailsResult
import com.ixnonix.ihf.data.models.match_details.MatchEvent
import com.ixnonix.ihf.data.models.match_details.PlayersStatistics
import com.ixnonix.ihf.data.models.match_details.Team
import com.ixnonix.ihf.data.models.match_details.TwoTeamGoalsStatistics
import com.ixnonix.ihf.data.models.match_details.TwoTeamShotsStatistics
import com.ixnonix.ihf.data.models.match_details.TwoTeamsResult
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.IhfUtils
import com.ixnonix.ihf.utils.Utils
import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Shared by the match center and its tabs (the tabs get it from the parent fragment's scope): one
 * match details request feeds every screen through matchDetailsResultObservable, and the
 * statistics tab lists (results, shots, goals, downloads, players) are prepared here on each
 * successful response.
 */
class MatchCenterViewModel(
    var mContext: Context,
    private val matchCenterRepository: MatchCenterRepository,
    private val downloadHelper: IDownloadHelper,
    private val matchId: String
) : BasePullToRefreshViewModel() {

    /**
     * Selects whose players table getPlayerStatistics emits; TeamA until changed.
     */
    enum class Teams {
        TeamA, TeamB
    }

    companion object {
        /**
         * Seconds between two live update requests while the match is running.
         */
        private const val LIVE_UPDATES_PERIOD = 30L
    }

    /**
     * Set by the match center while it is paused, so the next result rebuilds its pager.
     */
    var paused = false

    /**
     * true once a running match asks for polling, false when a polled match is no longer running.
     */
    val subscribeToLiveUpdates: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * A BehaviorSubject, so a tab subscribing late gets the last status at once.
     */
    private val matchDetailsSubject =
        BehaviorSubject.create<Status<ApiResponse<MatchDetailsResult>>>()
    /**
     * The Boolean is isBeachMatch. New subscribers get the last table replayed.
     */
    private val playerStatisticsSubject =
        BehaviorSubject.create<Pair<ArrayList<PlayersStatistics>?, Boolean>>()
    /**
     * A PublishSubject, so a download result reaches only the subscribers present when it is
     * emitted.
     */
    private val downloadSubject = PublishSubject.create<Boolean>()

    /**
     * Only successful responses are kept, so a screen recreated after a failure asks again.
     */
    private var savedStatusResponse: Status<ApiResponse<MatchDetailsResult>>? = null
    /**
     * Keeps subscribeToLiveUpdates from emitting true twice for one running match.
     */
    private var subscribedToLiveUpdate = false
    /**
     * Copied into every later result by prepareResult.
     */
    private var areTabsAdded = false
    private var selectedTeam = Teams.TeamA
    private var currentFile: String? = null

    //region match details
    /**
     * The first call loads the match; later calls replay the saved response instead. Results of
     * pull to refresh and live updates reach subscribers through the same subject.
     */
    fun getMatchDetails(): Observable<Status<ApiResponse<MatchDetailsResult>>> {
        // The Completable emits no items; its status arrives through the subject. The subject
        // never completes, so the merged stream stays open for refreshes and polls.
        return if (savedStatusResponse == null) {
            matchDetailsSubject.mergeWith(getMatchDetailsCompletable(ProgressTypes.MAIN_PROGRESS))
        } else {
            // The tabs append rows, so they are emptied before the same response comes again.
            clearData(true)
            // Pushed before hide(), so the subscriber gets it from the BehaviorSubject replay and
            // no request is made.
            matchDetailsSubject.onNext(savedStatusResponse!!)
            matchDetailsSubject.hide()
        }
    }

    /**
     * The responses the match center loads, without starting a request; used by the tabs.
     */
    val matchDetailsResultObservable: Observable<Status<ApiResponse<MatchDetailsResult>>>
        get() = matchDetailsSubject.hide()

    /**
     * Function form of matchDetailsResultObservable for callers that use the getter name.
     */
    @JvmName("matchDetailsResults")
    fun getMatchDetailsResultObservable(): Observable<Status<ApiResponse<MatchDetailsResult>>> =
        matchDetailsResultObservable

    fun refreshMatchDetails(): Completable {
        // The status reaches subscribers through matchDetailsSubject; the Completable only signals
        // that the request ended.
        return getMatchDetailsCompletable(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * Polls the match every LIVE_UPDATES_PERIOD seconds; each result is published like any other
     * response, flagged as serviceRefreshed.
     */
    val liveUpdates: Observable<Status<ApiResponse<MatchDetailsResult>>>
        get() = Observable.interval(
            LIVE_UPDATES_PERIOD, LIVE_UPDATES_PERIOD, TimeUnit.SECONDS, Schedulers.io()
        ).flatMap {
            // The first tick comes after 30 s, not at once. flatMap does not wait for a slow
            // request, so two polls can be in flight together.
            getMatchDetailsSingle(ProgressTypes.NO_PROGRESS).toObservable()
        }

    /**
     * The match center builds its tabs once; later responses carry tabsAdded so it only rebuilds
     * the pager.
     */
    fun tabsAdded() {
        areTabsAdded = true
        // The saved copy is flagged too, so a replay from getMatchDetails does not make the match
        // center add its tabs again.
        savedStatusResponse?.data?.result?.tabsAdded = true
    }

    fun cancelHttp() {
        matchCenterRepository.cancelAPIs()
    }

    private fun getMatchDetailsCompletable(progressType: ProgressTypes): Completable {
        // The status is dropped here because mapMatchDetails or onErrorReturn has already
        // published it.
        return getMatchDetailsSingle(progressType).ignoreElement()
    }

    /**
     * Same order as the other screens: progress and error flags first, then the mapped status is
     * published, and a failure becomes an Error value so the stream does not end.
     */
    private fun getMatchDetailsSingle(
        progressType: ProgressTypes
    ): Single<Status<ApiResponse<MatchDetailsResult>>> {
        // The current epoch milliseconds are read when this Single is built. Each live update tick
        // builds a new one, so every poll sends a fresh value.
        return matchCenterRepository
            .getMatchDetails(
                Constants.Network.CURRENT_COMPETITION,
                matchId,
                Calendar.getInstance().time.time
            )
            .doOnSubscribe { onGetMatchDetailsSubscribe(progressType) }
            .doOnError { onGetMatchDetailsError(it, progressType) }
            .doOnSuccess { onGetMatchDetailsSuccess(progressType) }
            .map { mapMatchDetails(it, progressType) }
            .onErrorReturn { onErrorReturn(it) }
    }

    private fun onGetMatchDetailsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        // A poll never hides what is already shown.
        if (progressType != ProgressTypes.NO_PROGRESS) shouldShowError(false)
    }

    private fun onGetMatchDetailsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
    }

    private fun onGetMatchDetailsError(throwable: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        throwable.printStackTrace()
    }

    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<MatchDetailsResult>> {
        throwable.printStackTrace()
        // Only an Error status is published. An Idle status, with a match already shown, is
        // returned without reaching subscribers, so only the toast appears.
        return onOtherStatusCode().also { if (it.statusCode == StatusCode.ERROR) matchDetailsSubject.onNext(it) }
    }

    private fun mapMatchDetails(
        statusResponse: Status<ApiResponse<MatchDetailsResult>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<MatchDetailsResult>> {
        // Every mapped status, Idle included, is published to subscribers.
        return when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onMatchDetailsValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }.also { status -> matchDetailsSubject.onNext(status) }
    }

    /**
     * With nothing shown yet a failure becomes the screen state; with a match already shown it is
     * only toasted and Idle keeps the current content.
     */
    private fun onOtherStatusCode(): Status<ApiResponse<MatchDetailsResult>> {
        return if (isMatchDetailsEmpty()) {
            shouldShowError(true)
            Status.Error(data = null)
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onStatusCodeServerError(
        statusResponse: Status<ApiResponse<MatchDetailsResult>>
    ): Status<ApiResponse<MatchDetailsResult>> {
        // TextUtils.isEmpty treats null as empty, so a missing or empty server message falls back
        // to the generic text.
        val message = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            statusResponse.data?.message.toString()
        } else {
            mContext.getString(R.string.someThingWentWrong)
        }
        return if (isMatchDetailsEmpty()) {
            shouldShowError(true)
            Status.ServerError(message)
        } else {
            showToast(message)
            Status.Idle(null)
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<MatchDetailsResult>> {
        return if (isMatchDetailsEmpty()) {
            shouldShowError(true)
            Status.NoNetwork(null)
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    private fun onMatchDetailsValid(
        response: Status<ApiResponse<MatchDetailsResult>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<MatchDetailsResult>> {
        val result = response.data?.result
        if (result == null) {
            return if (isMatchDetailsEmpty()) {
                shouldShowError(true)
                Status.NoData()
            } else {
                // With a match already shown, an empty result keeps it and shows no toast.
                Status.Idle(null)
            }
        }
        // The derived lists and flags are set before the response is saved, so a replayed copy
        // carries them too.
        prepareResult(result, progressType)
        handleLiveUpdates(result, progressType)
        // The tabs append their rows, so they are emptied before the new response arrives.
        clearData(true)
        // Replaces any earlier success, so the last valid response is the one replayed.
        savedStatusResponse = Status.Success(response.data)
        shouldShowError(false)
        // Must follow the save, because emitPlayerStatistics reads savedStatusResponse.
        emitPlayerStatistics()
        return savedStatusResponse!!
    }

    private fun isMatchDetailsEmpty(): Boolean {
        // True only before the first valid result; failures never clear a saved response.
        return savedStatusResponse?.data?.result == null
    }

    /**
     * Polling starts once, on a response the user asked for, while the match is running; it is
     * stopped when a later response shows the match is no longer running.
     */
    private fun handleLiveUpdates(result: MatchDetailsResult, progressType: ProgressTypes) {
        if (result.isRunning) {
            // Poll results use NO_PROGRESS, so polling can only be started by a load or a refresh.
            if (progressType != ProgressTypes.NO_PROGRESS && !subscribedToLiveUpdate) {
                subscribedToLiveUpdate = true
                subscribeToLiveUpdates.onNext(true)
            }
        } else if (subscribedToLiveUpdate) {
            // Cleared so a match that runs again can restart polling.
            subscribedToLiveUpdate = false
            subscribeToLiveUpdates.onNext(false)
        }
    }
    //endregion

    //region statistics tab data
    /**
     * Fills the lists the statistics tab shows, which the API does not send, and the flags the
     * match center reads to decide whether to rebuild its tabs.
     */
    private fun prepareResult(result: MatchDetailsResult, progressType: ProgressTypes) {
        // Stays false until tabsAdded() is called.
        result.tabsAdded = areTabsAdded
        // Only poll results are flagged; loads and refreshes are not.
        result.serviceRefreshed = progressType == ProgressTypes.NO_PROGRESS
        result.results = getTeamsResults(result)
        result.shotsStatistics = getShotsStatistics(result)
        result.goalsStatistics = getGoalsStatistics(result)
        result.downloadsList = getDownloadsList(result)
    }

    /**
     * One row per card or penalty type; beach matches have suspensions instead of yellow cards,
     * two-minute eliminations and exclusions.
     */
    private fun getTeamsResults(result: MatchDetailsResult): ArrayList<TwoTeamsResult> {
        val teamA = result.teamA
        val teamB = result.teamB
        return if (result.isBeachMatch) {
            arrayListOf(
                TwoTeamsResult(
                    teamA.noOfSuspensions, R.drawable.two_minutes_elimination, teamB.noOfSuspensions
                ),
                TwoTeamsResult(teamA.noOfRedCards, R.drawable.red_card, teamB.noOfRedCards)
            )
        } else {
            arrayListOf(
                TwoTeamsResult(teamA.noOfYellowCards, R.drawable.yellow_card, teamB.noOfYellowCards),
                TwoTeamsResult(
                    teamA.noOfTwoMinsElimimnations, R.drawable.two_minutes_elimination,
                    teamB.noOfTwoMinsElimimnations
                ),
                TwoTeamsResult(teamA.noOfRedCards, R.drawable.red_card, teamB.noOfRedCards),
                TwoTeamsResult(teamA.noOfExclusions, R.drawable.blue_card, teamB.noOfExclusions)
            )
        }
    }

    private fun getShotsStatistics(result: MatchDetailsResult): ArrayList<TwoTeamShotsStatistics> {
        val a = result.teamA
        val b = result.teamB
        return if (result.isBeachMatch) {
            arrayListOf(
                TwoTeamShotsStatistics(a.allShotsPercentage, R.string.allShots, b.allShotsPercentage),
                TwoTeamShotsStatistics(a.spinshotsPercentage, R.string.spinShots, b.spinshotsPercentage),
                TwoTeamShotsStatistics(
                    a.inflightShotsPercentage, R.string.inFlightShots, b.inflightShotsPercentage
                ),
                TwoTeamShotsStatistics(
                    a.specialistShotsPercentage, R.string.specialistShots, b.specialistShotsPercentage
                ),
                TwoTeamShotsStatistics(
                    a.penaltyThrowShotsPercentage, R.string.penaltyThrowShots,
                    b.penaltyThrowShotsPercentage
                ),
                TwoTeamShotsStatistics(
                    a.onePointerShotsPercentage, R.string.onePointerShots, b.onePointerShotsPercentage
                )
            )
        } else {
            arrayListOf(
                TwoTeamShotsStatistics(a.allShotsPercentage, R.string.allShots, b.allShotsPercentage),
                TwoTeamShotsStatistics(a.sevenMShotsPercentage, R.string.sevenMShots, b.sevenMShotsPercentage),
                TwoTeamShotsStatistics(a.nineMShotsPercentage, R.string.nineMShots, b.nineMShotsPercentage),
                TwoTeamShotsStatistics(a.sixMShotsPercentage, R.string.sixMShots, b.sixMShotsPercentage),
                TwoTeamShotsStatistics(a.nearShotsPercentage, R.string.nearShots, b.nearShotsPercentage),
                TwoTeamShotsStatistics(a.wingShotsPercentage, R.string.wingShots, b.wingShotsPercentage),
                TwoTeamShotsStatistics(
                    a.fastBreakShotsPercentage, R.string.fastBreakShots, b.fastBreakShotsPercentage
                )
            )
        }
    }

    private fun getGoalsStatistics(result: MatchDetailsResult): ArrayList<TwoTeamGoalsStatistics> {
        val a = result.teamA
        val b = result.teamB
        return if (result.isBeachMatch) {
            arrayListOf(
                goalsRow(a.firstSetGoals, R.string.firstSetGoals, b.firstSetGoals),
                goalsRow(a.secondSetGoals, R.string.secondSetGoals, b.secondSetGoals),
                goalsRow(a.noOfSpinshotGoals, R.string.spinShotGoals, b.noOfSpinshotGoals),
                goalsRow(a.noOfInflightGoals, R.string.inFlightGoals, b.noOfInflightGoals),
                goalsRow(a.noOfSpecialstGoals, R.string.specialistGoals, b.noOfSpecialstGoals),
                goalsRow(a.noOfPenaltyThrowGoals, R.string.penaltyThrowGoals, b.noOfPenaltyThrowGoals),
                goalsRow(a.noOfOnePointerGoals, R.string.onePointerGoals, b.noOfOnePointerGoals)
            )
        } else {
            arrayListOf(
                goalsRow(a.allGoals, R.string.allGoals, b.allGoals),
                goalsRow(a.firstHalfGoals, R.string.firstHalfGoals, b.firstHalfGoals),
                goalsRow(a.secondHalfGoals, R.string.secondHalfGoals, b.secondHalfGoals),
                goalsRow(a.sevenMGoals, R.string.sevenMGoals, b.sevenMGoals),
                goalsRow(a.nineMGoals, R.string.nineMGoals, b.nineMGoals),
                goalsRow(a.sixMGoals, R.string.sixMGoals, b.sixMGoals),
                goalsRow(a.nearGoals, R.string.nearGoals, b.nearGoals),
                goalsRow(a.wingGoals, R.string.wingGoals, b.wingGoals),
                goalsRow(a.fastBreakGoals, R.string.fastBreakGoals, b.fastBreakGoals)
            )
        }
    }

    /**
     * The bar's maximum is the sum of both teams, so the filled part is team A's share; a missing
     * or non-numeric value counts as 0.
     */
    private fun goalsRow(teamA: String?, title: Int, teamB: String?): TwoTeamGoalsStatistics {
        // Example: "3" and "5" give 8; "3" and null give 3; both missing give 0.
        val total = (teamA?.toFloatOrNull() ?: 0f) + (teamB?.toFloatOrNull() ?: 0f)
        return TwoTeamGoalsStatistics(teamA, title, teamB, total)
    }

    /**
     * Null when the match has no downloads section; reports without a URL are left out.
     */
    private fun getDownloadsList(result: MatchDetailsResult): ArrayList<DownloadFile>? {
        // A downloads section with no URLs gives an empty list, not null.
        val downloads = result.downloads ?: return null
        val files = arrayListOf<DownloadFile>()
        addDownload(files, R.string.pdfFtr, downloads.ftr)
        addDownload(files, R.string.pdfMtr, downloads.mtr)
        addDownload(files, R.string.pdfOmr, downloads.omr)
        addDownload(files, R.string.pdfPbp, downloads.pbp)
        return files
    }

    private fun addDownload(files: ArrayList<DownloadFile>, name: Int, url: String?) {
        // An empty URL is skipped like a null one.
        if (!url.isNullOrEmpty()) files.add(DownloadFile(mContext.getString(name), url))
    }
    //endregion

    //region players statistics
    fun getPlayerStatisticsObservable(): Observable<Pair<ArrayList<PlayersStatistics>?, Boolean>> {
        return playerStatisticsSubject.hide()
    }

    /**
     * Switches the players table to the given team and emits it at once when a match is loaded.
     */
    fun getPlayerStatistics(team: Teams) {
        selectedTeam = team
        emitPlayerStatistics()
    }

    private fun emitPlayerStatistics() {
        // Before the first valid load nothing is emitted. The chosen team is still stored and used
        // when a match arrives.
        val result = savedStatusResponse?.data?.result ?: return
        val team = if (selectedTeam == Teams.TeamA) result.teamA else result.teamB
        playerStatisticsSubject.onNext(
            Pair(getPlayersStatisticsRows(team, result.isBeachMatch), result.isBeachMatch)
        )
    }

    /**
     * The table adapter reads the column icons from row 0 and shows row 1 as the team's totals, so
     * the players follow those two rows.
     */
    private fun getPlayersStatisticsRows(
        team: Team,
        isBeachMatch: Boolean
    ): ArrayList<PlayersStatistics> {
        val rows = arrayListOf<PlayersStatistics>()
        // Row 0 carries no player data; for beach matches it is built with the two-minute icon.
        rows.add(
            if (isBeachMatch) PlayersStatistics(R.drawable.two_minutes_elimination)
            else PlayersStatistics()
        )
        rows.add(
            PlayersStatistics(
                playerName = "",
                playerNumber = "",
                noOfYellowCards = team.noOfYellowCards,
                noOfTwoMinsEliminations = team.noOfTwoMinsElimimnations,
                noOfRedCards = team.noOfRedCards,
                noOfExclusions = team.noOfExclusions,
                allShotsPercentage = team.allShotsPercentage,
                score = team.allGoals ?: team.score,
                totalShots = team.noOfTotalShots,
                position = null,
                noOfSupspensions = team.noOfSuspensions,
                noOfPoints = team.noOfTotalPoints
            )
        )
        // A team without player statistics still gets the two header rows.
        team.playersStatistics?.let { rows.addAll(it) }
        return rows
    }
    //endregion

    //region match event and live stream
    /**
     * Calendar data for the loaded match; errors when no match has been loaded yet.
     */
    val matchEventData: Observable<MatchEvent>
        get() {
            val result = savedStatusResponse?.data?.result
                ?: return Observable.error(Throwable("No match details loaded"))
            val title = String.format(
                "%s - %s",
                IhfUtils.getTeamName(mContext, result.teamA.name, result.teamA.fallbackName),
                IhfUtils.getTeamName(mContext, result.teamB.name, result.teamB.fallbackName)
            )
            // Null and empty parts are dropped: "Hall" and "Town" give "Hall, Town", a lone "Town"
            // gives "Town", and neither gives "".
            val location = listOfNotNull(result.venueName, result.city)
                .filter { it.isNotEmpty() }
                .joinToString(", ")
            return Observable.just(MatchEvent(title, location, getMatchBeginTime(result)))
        }

    /**
     * matchDate is dd/MM/yyyy and gmtTime HH:mm:ss in GMT; null when either cannot be read.
     */
    private fun getMatchBeginTime(result: MatchDetailsResult): Long? {
        return try {
            // Locale.ENGLISH keeps parsing independent of the device locale.
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)
            format.timeZone = TimeZone.getTimeZone("GMT")
            // A null date or time is formatted as "null", so the parse fails and the result is
            // null.
            format.parse(String.format("%s %s", result.matchDate, result.gmtTime))?.time
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The live stream URL of the loaded match; errors when there is none.
     */
    val liveUrl: Observable<String?>
        get() {
            val url = savedStatusResponse?.data?.result?.liveStreamingUrl
            return if (url.isNullOrEmpty()) {
                // An error, not an empty stream, so the subscriber learns that there is no stream.
                Observable.error(Throwable("No live streaming url"))
            } else {
                Observable.just(url)
            }
        }
    //endregion

    //region downloads
    /**
     * The file is kept before the permission check, because the granted callback downloads
     * without an argument.
     */
    fun setCurrentFile(url: String?) {
        currentFile = url
    }

    /**
     * Like the nominations download: offline, only a toast is shown and no status is emitted.
     */
    fun downloadFile() {
        // The helper is called before the connection check, so offline the file is still handed to
        // it and the toast says the download is pending.
        val isFileDownloading = downloadHelper.downloadFile(currentFile, mContext)
        if (Utils.checkConnection(mContext)) {
            downloadSubject.onNext(isFileDownloading)
        } else {
            showToast(mContext.getString(R.string.no_internet_connection_download_is_pending))
        }
    }

    fun getDownloadObservable(): Observable<Boolean> {
        return downloadSubject.hide()
    }
    //endregion

    //region getter-named access to the base streams
    @JvmName("toastMessages")
    fun getMToastMessageObservable(): Observable<String> = mToastMessageObservable

    /**
     * The JVM names differ from the base properties' getter names, which these functions would
     * otherwise clash with.
     */
    @JvmName("pullToRefreshProgress")
    fun getMPullToRefreshProgressObservable(): Observable<Boolean> =
        mPullToRefreshProgressObservable

    @JvmName("clearDataSignals")
    fun getMClearDataObservable(): Observable<Boolean> = mClearDataObservable
    //endregion

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Runs after the base cleanup and cancels any request still pending, polls included.
        matchCenterRepository.cancelAPIs()
    }
}
