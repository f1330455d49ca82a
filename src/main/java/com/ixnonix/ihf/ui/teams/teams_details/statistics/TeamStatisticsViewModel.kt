/*
 * Loads a team's per-player statistics and its match list from TeamStatisticsRepository, caches
 * the last outcome of each, and publishes it through BehaviorSubjects. Each load is a repository
 * Single. Its subscribe, error and success hooks drive progress and error flags. It is then mapped
 * by validateResponse's status code into a Status, which is pushed to the matching subject and
 * stored as the saved response. The first getStatistics or getTeamMatches call merges the subject
 * with the network request; later calls replay the saved value. Match results also decide what
 * subscribeToLiveUpdates emits, and getLiveUpdates polls the matches every 30 seconds.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.statistics.DisplayedStatistics
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.data.models.teams.TeamStatisticsResult
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

class TeamStatisticsViewModel constructor(
    val context: Context,
    val statisticsRepository: TeamStatisticsRepository,
    val teamId: String?,
    val screenName: String
) :
    BaseStatisticsViewModel(context) {


    companion object {
        const val INVALID_INDEX = -1
    }

    /**
     * Emits true when a load that is not a poll finds a running match while not already
     * subscribed, and false after any successful load with no running match. Being a
     * BehaviorSubject, it replays the last value to late subscribers.
     */
    val subscribeToLiveUpdates = BehaviorSubject.create<Boolean>()


    /**
     * Null until a mapped statistics outcome is stored, and getStatistics only goes to the network
     * while it is null. Every branch of mapStatistics sets it, including NoData, NoNetwork and
     * errors, so those are replayed too. A thrown request error handled by onErrorReturn leaves it
     * untouched.
     */
    private var teamStatisticsResultSavedStatusResponse: Status<ApiResponse<TeamStatisticsResult>>? =
        null

    /**
     * Stays INVALID_INDEX until setScrollPosition is called; while it does, bindScrollPosition
     * emits an error instead of a value.
     */
    private var scrollPosition: Int = INVALID_INDEX
    /**
     * Keeps subscribeToLiveUpdates from emitting true again on each main load while a running
     * match is still present; it is reset when a load finds no running match.
     */
    private var subscribedToLiveUpdate: Boolean = false

    /**
     * Plays the same role for matches as the statistics cache above: null means getTeamMatches
     * still fetches, and every mapped outcome is stored here.
     */
    private var teamMatchesSavedStatusResponse: Status<ApiResponse<ArrayList<Match>>>? =
        null
    /**
     * Set true by onGetTeamMatchesSubscribe and false by the success or error hook, so it also
     * flips during 30-second polls.
     */
    val mMatchesLoadingObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val mMatchesErrorObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun getScrollPosition() = scrollPosition

    fun setScrollPosition(position: Int) {
        scrollPosition = position
    }

    /**
     * Receives every mapped statistics status and the fallback Error; getStatistics exposes it, so
     * the view reads results from here rather than from the request.
     */
    private var statisticsObservable: BehaviorSubject<Status<ApiResponse<TeamStatisticsResult>>> =
        BehaviorSubject.create()

    private var teamMatchesObservable: BehaviorSubject<Status<ApiResponse<ArrayList<Match>>>> =
        BehaviorSubject.create()


    /**
     * On the first call the request is a Completable that emits no items: results reach the
     * subscriber only through statisticsObservable.onNext in mapStatistics. Each subscription to
     * the merged stream starts its own request until a result is cached. Later calls push the
     * cached value and return hide(), so callers cannot cast the result back to a subject.
     */
    fun getStatistics(): Observable<Status<ApiResponse<TeamStatisticsResult>>> {
        return if (teamStatisticsResultSavedStatusResponse == null) {
            statisticsObservable.mergeWith(getStatisticsCompletable())
        } else {
            statisticsObservable.onNext(teamStatisticsResultSavedStatusResponse!!)
            statisticsObservable.hide()
        }
    }


    /**
     * doOnError is placed before onErrorReturn, so the error hook sees the failure before it is
     * replaced by Status.Error. ignoreElement drops the mapped value because mapStatistics has
     * already pushed it into the subject.
     */
    private fun getStatisticsCompletable(): Completable {
        return statisticsRepository
            .teamAllPlayersStatistics(
                Constants.Network.CURRENT_COMPETITION,
                teamId,
                screenName
            )
            .doOnSubscribe { onGetStatisticsSubscribe() }
            .doOnError { onGetStatisticsError(it) }
            .doOnSuccess { onGetStatisticsSuccess() }
            .map { mapStatistics(it) }
            .onErrorReturn { throwable -> onGetStatisticsErrorReturn(throwable) }
            .ignoreElement()

    }


    /**
     * Any code other than VALID, NO_NETWORK or SERVER_ERROR falls through to onOtherStatusCode,
     * which stores and returns Status.Error.
     */
    private fun mapStatistics(statusResponse: Status<ApiResponse<TeamStatisticsResult>>): Status<ApiResponse<TeamStatisticsResult>> {
        val status = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onStatisticsValid(statusResponse)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        statisticsObservable.onNext(status)
        return status
    }

    /**
     * True only when all eleven lists are null or empty. Because of the safe calls, a null data or
     * result also yields true.
     */
    private fun isStatisticssListEmpty(statusResponse: Status<ApiResponse<TeamStatisticsResult>>): Boolean {
        return statusResponse.data?.result?.topTurnovers.isNullOrEmpty()
                && statusResponse.data?.result?.topAssists.isNullOrEmpty()
                && statusResponse.data?.result?.topBlocks.isNullOrEmpty()
                && statusResponse.data?.result?.topDefenders.isNullOrEmpty()
                && statusResponse.data?.result?.topKeepers7m.isNullOrEmpty()
                && statusResponse.data?.result?.topKeepersField.isNullOrEmpty()
                && statusResponse.data?.result?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topScorers7m.isNullOrEmpty()
                && statusResponse.data?.result?.topScorersField.isNullOrEmpty()
                && statusResponse.data?.result?.topSteals.isNullOrEmpty()
                && statusResponse.data?.result?.penalties2min.isNullOrEmpty()
    }


    /**
     * Checks run in order: a null result gives Error, then all lists empty gives NoData. Only
     * otherwise is the response processed. In that branch updateSavedStatus runs first, but the
     * when's own assignment happens after it, so the stored value is the new Status.Success. Both
     * wrap the same data object, whose result now carries displayedStatistics.
     */
    private fun onStatisticsValid(statusResponse: Status<ApiResponse<TeamStatisticsResult>>): Status<ApiResponse<TeamStatisticsResult>> {
        teamStatisticsResultSavedStatusResponse = when {
            statusResponse.data?.result == null -> {
                shouldShowError(true)
                Status.Error()
            }
            isStatisticssListEmpty(statusResponse) -> {
                shouldShowError(true)
                Status.NoData()
            }
            else -> {
                updateSavedStatus(statusResponse)
                shouldShowError(false)
                Status.Success(statusResponse.data)
            }
        }
        return teamStatisticsResultSavedStatusResponse!!
    }

    private fun updateSavedStatus(statusResponse: Status<ApiResponse<TeamStatisticsResult>>) {
        teamStatisticsResultSavedStatusResponse = getDisplayedStatistics(statusResponse)
    }


    /**
     * Adds a section only for a non-null, non-empty list, so empty categories produce no header.
     * The cast to ArrayList<Statistic> is not checked element by element at runtime.
     */
    private fun checkOnListAndAddIt(
        displayedStatistics: ArrayList<DisplayedStatistics>,
        statistics: ArrayList<Statistic?>?,
        headerTitle: Int,
        statisticType: StatisticType
    ) {
        if (!statistics.isNullOrEmpty()) {
            displayedStatistics.add(
                DisplayedStatistics(
                    statistics = statistics as ArrayList<Statistic>,
                    headerTitle = headerTitle,
                    statisticType = statisticType
                )
            )
        }

    }


    /**
     * Section order follows the call order below, not the order of checks in
     * isStatisticssListEmpty. For example, if only topSteals and topAssists are non-empty, the
     * list holds two entries: assists first, then steals.
     */
    private fun getDisplayedStatistics(statusResponse: Status<ApiResponse<TeamStatisticsResult>>): Status<ApiResponse<TeamStatisticsResult>> {
        val list = arrayListOf<DisplayedStatistics>()
        if (statusResponse.data?.result != null) {
            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topScorers,
                R.string.topScore, StatisticType.Top_Scorers
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topScorers7m,
                R.string.sevenMGoals, StatisticType.Top_Scorers_Seven_M
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topScorersField,
                R.string.fieldGoals, StatisticType.Top_Scorers_Field
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topAssists,
                R.string.assists, StatisticType.Top_Assists
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topBlocks,
                R.string.blocks, StatisticType.Top_Blocks
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topSteals,
                R.string.steals, StatisticType.Top_Steals
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.penalties2min,
                R.string.twoMPenalties, StatisticType.Penalties_Two_Min
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topDefenders,
                R.string.topDefender, StatisticType.Top_Defenders
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topTurnovers,
                R.string.topTurnOvers, StatisticType.Top_Turnovers
            )

            checkOnListAndAddIt(

                list,
                statusResponse.data?.result?.topKeepers7m,
                R.string.bestKeeperSevenMinute, StatisticType.Top_Keepers_Seven_M
            )

            checkOnListAndAddIt(
                list,
                statusResponse.data?.result?.topKeepersField,
                R.string.bestKeeperField, StatisticType.Top_Keepers_Field
            )
        }

        // Mutates the response's result in place. If result is null, the safe call skips the
        // assignment and a Success wrapping that data is still returned.
        statusResponse.data?.result?.displayedStatistics = list
        return Status.Success(statusResponse.data)
    }


    private fun onStatusCodeNoNetWork(): Status<ApiResponse<TeamStatisticsResult>> {
        shouldShowError(true)
        teamStatisticsResultSavedStatusResponse = Status.NoNetwork()
        return teamStatisticsResultSavedStatusResponse!!
    }


    /**
     * Uses the server's message when it is non-empty, otherwise a generic localized string. Either
     * way the ServerError becomes the cached response.
     */
    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<TeamStatisticsResult>>): Status<ApiResponse<TeamStatisticsResult>> {
        shouldShowError(true)
        teamStatisticsResultSavedStatusResponse = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            Status.ServerError((statusResponse.data?.message.toString()))
        } else {
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        }

        return teamStatisticsResultSavedStatusResponse!!
    }

    private fun onOtherStatusCode(): Status<ApiResponse<TeamStatisticsResult>> {
        shouldShowError(true)
        teamStatisticsResultSavedStatusResponse = Status.Error()
        return teamStatisticsResultSavedStatusResponse!!
    }

    private fun onGetStatisticsSuccess() {
        showProgress(false)
        shouldShowError(false)
    }

    /**
     * This path skips mapStatistics, so the Error must be pushed to the subject here for the view
     * to see it. The cache is not set, so the next getStatistics call fetches again.
     */
    private fun onGetStatisticsErrorReturn(throwable: Throwable): Status<ApiResponse<TeamStatisticsResult>> {
        throwable.printStackTrace()
        shouldShowError(true)
        statisticsObservable.onNext(Status.Error())
        return Status.Error()
    }

    /**
     * Runs before onGetStatisticsErrorReturn in the chain, so progress is hidden before the
     * fallback Error is emitted.
     */
    private fun onGetStatisticsError(throwable: Throwable?) {
        showProgress(false)
        shouldShowError(true)
        throwable?.printStackTrace()
    }

    private fun onGetStatisticsSubscribe() {
        showProgress(true)
        shouldShowError(false)
    }

    /**
     * Cancels the repository calls tagged with this screen's name; cancelHttp below does the same
     * on demand.
     */
    override fun onViewDestroy() {
        statisticsRepository.cancelApisByScreenName(screenName)
    }


    /**
     * Mirrors getStatistics, loading with MAIN_PROGRESS. Only loads that are not polls can switch
     * live updates on in updateTeamMatchesSavedStatus.
     */
    fun getTeamMatches()
            : Observable<Status<ApiResponse<ArrayList<Match>>>> {
        return if (teamMatchesSavedStatusResponse == null) {
            teamMatchesObservable.mergeWith(getTeamMatchesCompletable(ProgressTypes.MAIN_PROGRESS))
        } else {
            teamMatchesObservable.onNext(teamMatchesSavedStatusResponse!!)
            teamMatchesObservable.hide()
        }
    }


    private fun getTeamMatchesCompletable(progressTypes: ProgressTypes): Completable {
        return getTeamMatchesSingle(progressTypes).ignoreElement()
    }

    // This is to subscribe every 30 sec in live match
    fun getLiveUpdates(): Observable<Status<ApiResponse<ArrayList<Match>>>> {
        // The first tick comes after 30 seconds, then every 30 seconds, on the io scheduler.
        // flatMap lets a slow request overlap the next tick. Failed requests turn into
        // Status.Error through onErrorReturn, so one failure does not end the polling stream.
        return Observable.interval(
            30L,
            30L,
            TimeUnit.SECONDS,
            Schedulers.io()
        )
            .flatMap {
                getTeamMatchesSingle(ProgressTypes.NO_PROGRESS).toObservable()
            }
    }

    /**
     * The current time in milliseconds is passed as the last argument on every call, so each poll
     * sends a fresh value. match_status only reaches the mapping step.
     */
    private fun getTeamMatchesSingle(match_status: ProgressTypes): Single<Status<ApiResponse<ArrayList<Match>>>> {
        return statisticsRepository
            .getTeamMatches(
                Constants.Network.CURRENT_COMPETITION,
                teamId,
                screenName,
                Calendar.getInstance().time.time
            )
            .doOnSubscribe { onGetTeamMatchesSubscribe() }
            .doOnError { onGetTeamMatchesError(it) }
            .doOnSuccess { onGetTeamMatchesSuccess() }
            .map { mapTeamMatches(it, match_status) }
            .onErrorReturn { throwable -> onGetTeamMatchesErrorReturn(throwable) }
    }


    private fun mapTeamMatches(
        statusResponse: Status<ApiResponse<ArrayList<Match>>>,
        match_status: ProgressTypes
    ): Status<ApiResponse<ArrayList<Match>>> {
        val status = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onTeamMatchesValid(statusResponse, match_status)
            StatusCode.NO_NETWORK -> onTeamMatchesStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onTeamMatchesStatusCodeServerError(statusResponse)
            else -> onTeamMatchesOtherStatusCode()
        }
        // Every mapped result, including each poll, is pushed to the subject that getTeamMatches
        // exposes.
        teamMatchesObservable.onNext(status)
        return status
    }


    private fun isMatchesListEmpty(statusResponse: Status<ApiResponse<ArrayList<Match>>>): Boolean {
        return statusResponse.data?.result.isNullOrEmpty()
    }


    private fun onTeamMatchesValid(
        statusResponse: Status<ApiResponse<ArrayList<Match>>>,
        match_status: ProgressTypes
    ): Status<ApiResponse<ArrayList<Match>>> {
        // A null or empty result list gives NoData and raises the error flag. Any other list is
        // processed and stored as Success.
        teamMatchesSavedStatusResponse = when (isMatchesListEmpty(statusResponse)) {
            true -> {
                mMatchesErrorObservable.onNext(true)
                Status.NoData()
            }
            false -> {
                updateTeamMatchesSavedStatus(statusResponse, match_status)
                mMatchesErrorObservable.onNext(false)
                Status.Success(statusResponse.data)
            }
        }
        return teamMatchesSavedStatusResponse!!
    }

    /**
     * This runs before onTeamMatchesValid assigns its when result, so the cache still holds the
     * previous value. On the first load it is null and takes the response; later it only gets new
     * data, and the caller then overwrites it anyway. For example, a main load with a running
     * match sets the flag and emits true. A later poll with no running match emits false and
     * clears the flag. Polls never emit true.
     */
    private fun updateTeamMatchesSavedStatus(
        statusResponse: Status<ApiResponse<ArrayList<Match>>>,
        match_status: ProgressTypes
    ) {

        if (teamMatchesSavedStatusResponse == null) {
            teamMatchesSavedStatusResponse = statusResponse
        } else teamMatchesSavedStatusResponse!!.data = statusResponse.data
        // Polls call clearData(true) before the live-match checks.
        if (match_status == ProgressTypes.NO_PROGRESS)
            clearData(true)

        if (match_status != ProgressTypes.NO_PROGRESS && !subscribedToLiveUpdate && haveLiveMatch(
                statusResponse.data?.result
            )
        ) {
            subscribedToLiveUpdate = true
            subscribeToLiveUpdates.onNext(true)
        }

        // Not gated by the flag, so false is emitted on every successful load that has no running
        // match.
        if (notHaveLiveMatch(statusResponse.data?.result)) {
            subscribedToLiveUpdate = false
            subscribeToLiveUpdates.onNext(false)

        }
    }

    /**
     * A null or empty list counts as having no live match, so it can switch live updates off.
     */
    private fun notHaveLiveMatch(result: ArrayList<Match>?): Boolean {
        result?.forEach { match ->
            if (match.isRunning()) return false
        }
        return true
    }

    private fun haveLiveMatch(result: ArrayList<Match>?): Boolean {
        result?.forEach { match ->
            if (match.isRunning()) return true
        }
        return false
    }


    private fun onTeamMatchesStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Match>>> {
        mMatchesErrorObservable.onNext(true)
        teamMatchesSavedStatusResponse = Status.NoNetwork()
        return teamMatchesSavedStatusResponse!!

    }

    private fun onTeamMatchesOtherStatusCode(): Status<ApiResponse<ArrayList<Match>>> {
        // The other-status and server-error paths signal the error subject.
        mMatchesErrorObservable.onNext(true)
        teamMatchesSavedStatusResponse = Status.Error()
        return teamMatchesSavedStatusResponse!!
    }

    private fun onTeamMatchesStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<Match>>>): Status<ApiResponse<ArrayList<Match>>> {
        mMatchesErrorObservable.onNext(true)
        teamMatchesSavedStatusResponse = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            Status.ServerError((statusResponse.data?.message.toString()))
        } else {
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        }


        return teamMatchesSavedStatusResponse!!
    }

    private fun onGetTeamMatchesSuccess() {
        mMatchesLoadingObservable.onNext(false)
        mMatchesErrorObservable.onNext(false)
    }

    /**
     * doOnError has already cleared the loading flag. The Error is pushed here because
     * mapTeamMatches never runs on this path, and the cache is left as it was.
     */
    private fun onGetTeamMatchesErrorReturn(throwable: Throwable): Status<ApiResponse<ArrayList<Match>>> {
        throwable.printStackTrace()
        mMatchesErrorObservable.onNext(true)
        teamMatchesObservable.onNext(Status.Error())

        return Status.Error()
    }

    private fun onGetTeamMatchesError(throwable: Throwable?) {
        mMatchesLoadingObservable.onNext(false)
        mMatchesErrorObservable.onNext(true)
        throwable?.printStackTrace()
    }

    private fun onGetTeamMatchesSubscribe() {
        mMatchesLoadingObservable.onNext(true)
        mMatchesErrorObservable.onNext(false)
    }

    /**
     * Emits the teamId once, which can be null, and then completes.
     */
    fun onTxtViewAllClick(): Observable<String?> {
        return Observable.just(teamId)
    }

    /**
     * While no position has been set, the stream fails with a bare Throwable, so subscribers must
     * handle onError.
     */
    fun bindScrollPosition(): Observable<Int> {
        return if (scrollPosition != INVALID_INDEX) {
            Observable.just(scrollPosition)
        } else
            Observable.error(Throwable())
    }

    fun cancelHttp() = statisticsRepository.cancelApisByScreenName(screenName)

}
