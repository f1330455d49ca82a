/*
 * Loads a competition's match fixtures through MatchesRepository, keeps the latest mapped status
 * in savedStatusResponse and pushes every mapped result into a BehaviorSubject that the screen
 * observes. Full-list loads and today-only loads share the same subscribe, error and success
 * hooks. Each response is then validated and turned into Success, NoData, Idle or an error status,
 * with toasts used in place of error screens whenever cached matches already exist. Today's first
 * fixture decides whether polling is switched on and sets initialDelay. 30-second interval streams
 * then fetch again, diff the matches against the cache and report the changed ones with their list
 * positions. Scroll fields let getDesiredPosition compute an initial target once and replay it, or
 * a saved offset, on later calls.
 */
package com.ixnonix.ihf.ui.matches

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.CompetitionFixtureResult
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.matches.MatchUpdate
import com.ixnonix.ihf.data.models.matches.MatchesPosition
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.data.models.matches.Stages
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.DateTimeHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Holds all list, filter, polling and scroll state for one matches screen. groupId and screenName
 * are sent with each request, and screenName also keys the repository's cancellation of pending
 * calls.
 */
class MatchesViewModel(
    var mContext: Context,
    var matchesRepository: MatchesRepository,
    var groupId: String?,
    var groupName: String?,
    var showToolBar: Boolean,
    var screenName: String,
    var showMenuFilter: Boolean
) :
    BasePullToRefreshViewModel() {
    /**
     * Last position produced by getDesiredPosition; later calls publish it again instead of
     * recomputing it.
     */
    private var matchesPosition: MatchesPosition? = null

    /**
     * Checked on every live-update tick; when false, the tick returns Idle and signals the end of
     * polling instead of fetching.
     */
    private var continueFetchLiveUpdates = false
    /**
     * False makes the next getDesiredPosition compute a fresh target; filterMatchesByRound and
     * refreshMatchesList reset it.
     */
    private var scrolledBefore: Boolean = false
    /**
     * Null until a round is chosen or a refresh sets the all-rounds round. While it is null,
     * setShowFilterIconState still publishes the filter icon visibility.
     */
    private var selectedRound: Round? = null
    /**
     * Cache of the last status kept by the mapping code, including error and NoData results.
     * getMatchesList and getTodayMatches replay it instead of fetching, and the empty checks read
     * it.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>? = null
    /**
     * Set once getDesiredPosition has found a live or pending match today, so that later calls
     * scroll back to that match rather than to lastScrollPosition.
     */
    private var scrolledToLiveOrUpComing: Boolean = false

    /**
     * Emits true when today's fixture makes polling worthwhile and false when polling should stop.
     */
    val subscribeToLiveUpdates = BehaviorSubject.create<Boolean>()

    /**
     * Seconds before the first poll tick. It is read only when an interval stream is created, so
     * later changes affect only streams created afterwards.
     */
    private var initialDelay: Long = 30
    /**
     * Prevents emitting true on subscribeToLiveUpdates again while polling is already on.
     */
    private var subscribedToLiveUpdate = false
    /**
     * A BehaviorSubject, so a screen that subscribes again gets the latest list status straight
     * away.
     */
    private var matchesListObservable =
        BehaviorSubject.create<Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>>()
    val showFilteredIcon = BehaviorSubject.create<Boolean>()
    val changeFilterIcon = BehaviorSubject.create<Boolean>()
    /**
     * A saved list offset that getDesiredPosition publishes at most once and then resets to
     * NOT_VALID_INDEX.
     */
    var lastScrollPosition: Int = NOT_VALID_INDEX
    /**
     * Holds the current offset until setLastScrollPosition copies it into lastScrollPosition.
     */
    var tempLastScrollPosition: Int = 0
    /**
     * Receives the stages of today's first fixture after a today-only load finds matches.
     */
    val stagesListObservable = BehaviorSubject.create<ArrayList<Stages>>()

    val errorObservable: BehaviorSubject<com.ixnonix.ihf.data.models.api.ApiErrorHandler> =
        BehaviorSubject.create()

    /**
     * One-shot scroll requests; these are PublishSubjects, so they are not replayed to new
     * subscribers.
     */
    val scrollToLastPositionObservable = PublishSubject.create<Int>()
    val scrollToLastMatchPositionObservable = PublishSubject.create<MatchesPosition>()

    companion object {
        // Marks lastScrollPosition as unset, and marks getDesiredPosition's day search as having
        // found nothing yet.
        const val NOT_VALID_INDEX = -1
    }

    private fun shouldShowError(apiHandlerModel: com.ixnonix.ihf.data.models.api.ApiErrorHandler) {
        errorObservable.onNext(apiHandlerModel)
    }

    /**
     * Reports the current round filter as Success, or as NoData when none has been chosen.
     */
    fun getSelectedRound(): Single<Status<Round?>> {
        val getSelectedRound: Single<Status<Round?>> = if (selectedRound != null) {
            Single.just(com.ixnonix.ihf.data.models.Status.Success(selectedRound))
        } else {
            Single.just(com.ixnonix.ihf.data.models.Status.NoData())
        }
        return getSelectedRound
    }

    /**
     * The id "-1" is the all-rounds marker that the filter icon code and the request code test
     * for.
     */
    private fun roundInitialState(): Round {
        return Round("-1", mContext.getString(R.string.allRounds))
    }

    /**
     * Starts a new filtered load: it resets the scroll target, clears data, updates the icon and
     * returns the request Single for the caller to subscribe to. Unlike getMatchesList, it does
     * not cancel earlier calls first.
     */
    fun filterMatchesByRound(round: Round)
            : Single<Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>> {
        scrolledBefore = false
        clearData(true)
        setChangeFilterIconState(round)
        return getMatchesListSingle(round.roundId, ProgressTypes.MAIN_PROGRESS, false)
    }

    private fun setChangeFilterIconState(round: Round?) {
        selectedRound = round
        // The changed icon shows only for a concrete round; for "-1" it emits false.
        round?.let { changeFilterIcon.onNext(round.roundId != "-1") }
    }

    private fun setShowFilterIconState() {
        // Visible only when the cache holds a result list and the menu filter is enabled; `and`
        // evaluates both sides.
        val rounds = (savedStatusResponse?.data?.result != null) and showMenuFilter

        // Once a round is selected, including after a refresh, this emits nothing.
        if (selectedRound == null) showFilteredIcon.onNext(rounds)
    }

    fun setLastScrollPosition() {
        lastScrollPosition = tempLastScrollPosition
    }

    // region getMatchesList
    fun getMatchesList():
            Observable<Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>> {
        // On the first subscription, merging the subject with the Completable starts the fetch.
        // Its map step pushes the result into the same subject, so subscribers receive it through
        // the subject.
        return if (savedStatusResponse == null) {
            matchesListObservable.mergeWith(
                getMatchesList(ProgressTypes.MAIN_PROGRESS, false)
            )
        } else {
            // When a cache exists, no request is made: the cached status is emitted again and the
            // subject is returned read-only.
            emitMatchesInStream(savedStatusResponse!!)
            matchesListObservable.hide()
        }
    }

    private fun getMatchesList(
        progressType: ProgressTypes,
        isLiveUpdatesOrRefresh: Boolean
    )
            : Completable =
        run {
            // Cancels calls still pending for this screen, so only the newest response updates
            // state.
            matchesRepository.cancelApisByScreenName(screenName)
            // The value is discarded because mapMatchesList has already emitted it into
            // matchesListObservable.
            getMatchesListSingle(null, progressType, isLiveUpdatesOrRefresh).ignoreElement()
        }

    private fun emitMatchesInStream(
        result: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
    ) {
        matchesListObservable.onNext(result)
        setShowFilterIconState()
    }

    private fun getMatchesListSingle(
        roundId: String? = null,
        progressType: ProgressTypes,
        isLiveUpdatesOrRefresh: Boolean
    ): Single<Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>> =
        run {
            // Without a group, the "-1" round becomes null; with a group, the round id is passed
            // unchanged.
            val request = if (groupId.isNullOrEmpty())
                matchesRepository.getMatchesList(
                    competitionId = Constants.Network.CURRENT_COMPETITION,
                    groupId = null,
                    roundId = if (roundId == "-1") null else roundId,
                    currentTime = Calendar.getInstance().time.time,
                    screenName = screenName
                )
            else
                matchesRepository.getMatchesList(
                    competitionId = Constants.Network.CURRENT_COMPETITION,
                    groupId = groupId,
                    roundId = roundId,
                    currentTime = Calendar.getInstance().time.time,
                    screenName = screenName
                )
            // doOnSubscribe shows progress. doOnSuccess hides it and clears the error flags before
            // map runs, and map may set them again. onErrorReturn turns failures into Status.Error
            // so that an enclosing stream does not terminate.
            return request
                .doOnSubscribe { onGetMatchesListSubscribe(progressType) }
                .doOnError { onGetMatchesListError(it, progressType) }
                .doOnSuccess { onGetMatchesListSuccess(progressType) }
                .map { mapMatchesList(it, progressType, isLiveUpdatesOrRefresh) }
                .onErrorReturn { onErrorReturn(it) }
        }

    // endregion getMatchesList

    // region live updates
    fun getLiveUpdates():
            Observable<Status<ArrayList<MatchUpdate>>> {
        matchesRepository.cancelApisByScreenName(screenName)

        // The first tick comes after initialDelay seconds, then one every 30 seconds on the io
        // scheduler; with initialDelay 120, ticks come at 120, 150 and 180 seconds.
        return Observable.interval(initialDelay, 30, TimeUnit.SECONDS, Schedulers.io())
            .flatMap {
                return@flatMap if (continueFetchLiveUpdates) {
                    // A selected round other than "-1" narrows the poll to that round; otherwise
                    // all rounds are fetched.
                    val roundId =
                        if ((selectedRound?.roundId) != null &&
                            (selectedRound?.roundId) != "-1"
                        ) selectedRound?.roundId
                        else null
                    return@flatMap fetchLiveUpdates(roundId).toObservable()
                } else {
                    // When the flag is off, the interval keeps ticking, but each tick only emits
                    // Idle and a false signal on subscribeToLiveUpdates.
                    unsubscribeLiveUpdates()
                    Observable.just(Status.Idle<ArrayList<MatchUpdate>>())
                }
            }
    }

    private fun unsubscribeLiveUpdates() {
        subscribedToLiveUpdate = false
        subscribeToLiveUpdates.onNext(false)
    }

    /**
     * Sends the same request as getMatchesListSingle, but turns the result into a list of changed
     * matches rather than a full list status.
     */
    private fun fetchLiveUpdates(
        roundId: String? = null,
        progressType: ProgressTypes = ProgressTypes.NO_PROGRESS
    ): Single<Status<ArrayList<MatchUpdate>>> =
        run {
            val request = if (groupId.isNullOrEmpty())
                matchesRepository.getMatchesList(
                    competitionId = Constants.Network.CURRENT_COMPETITION,
                    groupId = null,
                    roundId = if (roundId == "-1") null else roundId,
                    currentTime = Calendar.getInstance().time.time,
                    screenName = screenName
                )
            else
                matchesRepository.getMatchesList(
                    competitionId = Constants.Network.CURRENT_COMPETITION,
                    groupId = groupId,
                    roundId = roundId,
                    currentTime = Calendar.getInstance().time.time,
                    screenName = screenName
                )

            return request
                .doOnSubscribe { onGetMatchesListSubscribe(progressType) }
                .doOnError { onGetMatchesListError(it, progressType) }
                .doOnSuccess { onGetMatchesListSuccess(progressType) }
                .map { mapLiveUpdates(it) }
                .onErrorReturn { onLiveUpdatesErrorReturn(it) }
        }

    private fun mapLiveUpdates(statusResponse: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>)
            : Status<ArrayList<MatchUpdate>> {
        // Failures are reported by toast and mapped to Idle, so the cached list stays in place.
        return when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onLiveUpdatesValid(statusResponse)
            StatusCode.NO_NETWORK -> {
                showToast(mContext.getString(R.string.noNetwork))
                com.ixnonix.ihf.data.models.Status.Idle(null)
            }
            StatusCode.SERVER_ERROR -> {
                if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                    showToast(statusResponse.data?.message!!)
                } else {
                    showToast(mContext.getString(R.string.someThingWentWrong))
                }
                com.ixnonix.ihf.data.models.Status.Idle(null)
            }
            else -> {
                showToast(mContext.getString(R.string.someThingWentWrong))
                com.ixnonix.ihf.data.models.Status.Idle(null)
            }
        }
    }

    /**
     * Returns an error status instead of throwing. The full error state and an Error on the list
     * stream appear only when nothing is cached.
     */
    private fun onLiveUpdatesErrorReturn(it: Throwable): com.ixnonix.ihf.data.models.Status.Error<ArrayList<MatchUpdate>> {
        it.printStackTrace()

        if (isMatchesListEmpty() || hasNoSavedMatches()) {
            shouldShowError(true)
            shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES_TODAY", true))
            emitMatchesInStream(com.ixnonix.ihf.data.models.Status.Error(data = null))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }

        return com.ixnonix.ihf.data.models.Status.Error(data = null)
    }

    private fun onLiveUpdatesValid(statusResponse: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>)
            : Status<ArrayList<MatchUpdate>> {
        // An empty poll result keeps the cache and returns Idle with a toast.
        return if (statusResponse.data?.result.isNullOrEmpty()) {
            showToast(mContext.getString(R.string.noItems))
            Status.Idle(null)
        } else {
            shouldShowError(false)
            Status.Success(getUpdatedLiveMatches(statusResponse))
        }
    }

    private fun getUpdatedLiveMatches(
        statusResponse: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>
    ): ArrayList<MatchUpdate>? {
        // The diff must be taken before saveUpdatedLiveStatus replaces the cache, or the new list
        // would be compared with itself.
        val updatedLiveStatusList = getAllMatchesFromFixture(statusResponse)
        val currentLiveStatusList: ArrayList<Match>? = if (savedStatusResponse != null) {
            getAllMatchesFromFixture(savedStatusResponse!!)
        } else null

        val matchDiff = getUpdatedMatchesList(updatedLiveStatusList, currentLiveStatusList)
        saveUpdatedLiveStatus(statusResponse)

        // Returns null rather than an empty list when no match changed.
        return if (!matchDiff.isNullOrEmpty()) {
            matchDiff.map {
                return@map MatchUpdate(
                    position = getMatchPositions(it, statusResponse.data?.result),
                    match = it
                )
            }.let { if (it.isNotEmpty()) ArrayList(it) else null }
        } else null
    }

    private fun getUpdatedMatchesList(
        newMatchList: ArrayList<Match>?,
        oldMatchList: ArrayList<Match>?
    ): List<Match>? {
        // Keeps the matches from the new list that the old list does not contain, compared by
        // equals. With no old list the test is null == false, so nothing is kept and the result is
        // empty.
        return newMatchList?.filter {
            match ->
            oldMatchList?.contains(match) == false
        }
    }

    private fun getMatchPositions(
        match: Match?,
        competitionFixtureResult: ArrayList<CompetitionFixtureResult>?
    ): MatchesPosition {
        // The fixture index comes from matching the match date, the stage index from the stage
        // name (null treated as ""), and the match index from matchId. roundPosition is null only
        // when the fixture list is null, and 0 is then used.
        val roundPosition = competitionFixtureResult?.indexOfFirst { it.date == match?.matchDate }
        val stagePosition = roundPosition?.let {
            competitionFixtureResult!![roundPosition].stages.indexOfFirst {
                (it.stage ?: "") == (match?.stageName ?: "")
            }
        }
        val matchPosition = stagePosition?.let {
            competitionFixtureResult!![roundPosition!!].stages[stagePosition].matches
                .indexOfFirst { it.matchId == match?.matchId }
        }
        return MatchesPosition(roundPosition ?: 0, stagePosition, matchPosition, null)
    }

    private fun getAllMatchesFromFixture(
        statusResponse: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>
    ): ArrayList<Match>? {
        // Flattens fixtures, then stages, into one list of matches in display order; the result is
        // null when the response has no result.
        return statusResponse.data?.result?.flatMap {
            it.stages.flatMap {
                it.matches
            }
        }?.let { ArrayList(it) }
    }

    private fun saveUpdatedLiveStatus(
        statusResponse: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>
    ) {
        // Replacing the cache before the check lets continueFetchLiveUpdates follow the newest
        // data.
        savedStatusResponse = statusResponse
        handleContinueFetchLiveUpdates(statusResponse)
    }

    private fun handleContinueFetchLiveUpdates(
        statusResponse: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
    ) {
        // Only today's first fixture is checked; with no fixture today, the flag keeps its
        // previous value. The !! needs a non-null result, which onLiveUpdatesValid has already
        // checked.
        val round = filterStagesToday(statusResponse.data?.result!!)
        if (round.isNotEmpty()) {
            val isMatchLive = isMatchesListHaveOneLive(round[0].stages)
            val upComingMatches = isMatchesListHaveOneUpComing(round[0].stages)
            val isUpComingOneInTenMinutes =
                if (upComingMatches.first) isMatchUpComingInTenMinutes(upComingMatches.second)
                else false

            // Polling continues while any match is running or the first pending match is due.
            continueFetchLiveUpdates = isMatchLive || isUpComingOneInTenMinutes
        }
    }

    /**
     * Returns true only when the first pending match is less than a minute away or already past.
     * Otherwise the wait is rounded down to whole minutes and stored: 125 seconds gives minute 2
     * and initialDelay 120, and the result is false.
     */
    private fun isMatchUpComingInTenMinutes(matchTime: String): Boolean {
        val date = DateTimeHelper.convertGmtTimeToLocaleTime(matchTime)
        val seconds = DateTimeHelper.getDifferenceInSecondsToMatchUpdates(date)
        val minute = seconds / 60
        return if (minute > 0) {
            initialDelay = minute * 60
            false
        } else true
    }

    // endregion live updates

    // region helper functions
    private fun mapMatchesList(
        matchResponse: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>,
        progressType: ProgressTypes,
        isLiveUpdatesOrRefresh: Boolean
    ): Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        // validateResponse picks the branch, and each branch also decides what is cached in
        // savedStatusResponse.
        val status = when (validateResponse(matchResponse)) {
            StatusCode.VALID ->
                onMatchesListValid(matchResponse, progressType, isLiveUpdatesOrRefresh)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(matchResponse)
            else -> onOtherStatusCode()
        }

        // Every mapped status, Idle included, is pushed to the list stream before it is returned.
        emitMatchesInStream(status)
        return status
    }

    /**
     * Handling of an empty result depends on how the load started. A pull to refresh clears data
     * and caches NoData. A first load or filter load (isLiveUpdatesOrRefresh false), or any load
     * while the cache is empty, caches NoData. Otherwise a toast is shown and Idle is returned,
     * leaving the cached list.
     */
    private fun onMatchesListValid(
        matchResponse: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>,
        progressType: ProgressTypes,
        isLiveUpdatesOrRefresh: Boolean
    ): Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        val status: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
        if (matchResponse.data?.result.isNullOrEmpty()) {
            if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                shouldShowError(true)
                return Status.NoData<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>().also { savedStatusResponse = it }
            }

            if (isMatchesListEmpty() || !isLiveUpdatesOrRefresh) {
                shouldShowError(true)
                status = Status.NoData<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>().also { savedStatusResponse = it }
            } else {
                showToast(mContext.getString(R.string.noItems))
                return Status.Idle(null)
            }
        } else {
            // A non-empty result replaces the cache, so the returned Success carries the same data
            // as the response.
            updateSavedStatus(matchResponse, progressType)
            shouldShowError(false)
            status = Status.Success(savedStatusResponse?.data)
        }
        return status
    }

    private fun updateSavedStatus(
        matchResponse: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>,
        progressType: ProgressTypes
    ) {
        // Data is cleared only when something was cached before: true is passed for refresh and
        // background loads, false for other progress types.
        savedStatusResponse?.let {
            if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS ||
                progressType == ProgressTypes.NO_PROGRESS
            ) clearData(true)
            else clearData(false)
        }

        savedStatusResponse = matchResponse
        // A non-empty result was just checked, so the !! holds. Today's first fixture may then
        // switch polling on or off.
        val round = filterStagesToday(matchResponse.data?.result!!)
        if (round.isNotEmpty()) handleTodayMatchesLiveUpdate(round[0], progressType)
    }

    private fun onStatusCodeNoNetWork()
            : Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        val status: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
        // With nothing cached, the NoNetwork status is cached and the full error is shown; with a
        // cached list, only a toast is shown and Idle keeps the list.
        if (isMatchesListEmpty()) {
            status = Status.NoNetwork<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>(null).also { savedStatusResponse = it }
            shouldShowError(true)
            shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", true))
        } else {
            status = Status.Idle(null)
            showToast(mContext.getString(R.string.noNetwork))
        }

        return status
    }

    private fun onStatusCodeServerError(
        matchResponse: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
    ): Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        val status: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
        // The server message is used when present, otherwise a generic text. With a cached list,
        // the message goes to a toast and Idle keeps the list.
        if (isMatchesListEmpty()) {
            shouldShowError(true)
            shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", true))
            status = Status.ServerError<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>(
                if (!TextUtils.isEmpty(matchResponse.data?.message)) {
                    matchResponse.data?.message.toString()
                } else {
                    mContext.getString(R.string.someThingWentWrong)
                }
            ).also { savedStatusResponse = it }
        } else {
            status = Status.Idle(null)
            if (!TextUtils.isEmpty(matchResponse.data?.message)) {
                showToast(matchResponse.data?.message!!)
            } else {
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
        }

        return status
    }

    private fun onOtherStatusCode()
            : Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        val status: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
        // Same split as the other failure branches: cache an Error and show the error view when
        // empty, otherwise toast and Idle.
        if (isMatchesListEmpty()) {
            shouldShowError(true)
            shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", true))
            status = Status.Error<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>(
                R.string.someThingWentWrong,
                R.string.tryAgainLater,
                null
            ).also { savedStatusResponse = it }
        } else {
            status = Status.Idle(null)
            showToast(mContext.getString(R.string.someThingWentWrong))
        }

        return status
    }

    /**
     * Runs before map, so map branches can show errors again after these flags are cleared.
     */
    private fun onGetMatchesListSuccess(progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        shouldShowError(false)
        shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", false))
    }

    private fun onGetMatchesListError(throwable: Throwable, progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        // Both checks test savedStatusResponse the same way. An empty cache gives the error view
        // plus the NO_MATCHES marker; a filled cache gives toasts.
        if (isMatchesListEmpty()) shouldShowError(true)
        else showToast(mContext.getString(R.string.someThingWentWrong))

        if (hasNoSavedMatches()) {
            shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", true))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }

        throwable.printStackTrace()
    }

    private fun onGetMatchesListSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
        shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", false))
    }

    /**
     * Replaces an error with Status.Error so the Single completes. With no cache, the error view,
     * the NO_MATCHES_TODAY marker and an Error on the list stream are shown; otherwise a toast is
     * shown.
     */
    private fun onErrorReturn(
        throwable: Throwable
    ): Status.Error<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        throwable.printStackTrace()

        if (isMatchesListEmpty() || hasNoSavedMatches()) {
            shouldShowError(true)
            shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES_TODAY", true))
            emitMatchesInStream(com.ixnonix.ihf.data.models.Status.Error(data = null))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }

        return com.ixnonix.ihf.data.models.Status.Error(data = null)
    }

    /**
     * True when the cache is null or holds a null or empty result list, including after an error
     * or NoData status was cached.
     */
    private fun isMatchesListEmpty(): Boolean {
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    // endregion helper functions

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels this screen's pending calls so that no response arrives after the view is gone.
        matchesRepository.cancelApisByScreenName(screenName)
    }

    /**
     * Resets the scroll target and sets the round filter to all rounds, then reloads with
     * pull-to-refresh progress. The Completable must be subscribed to start the request.
     */
    fun refreshMatchesList(): Completable {
        scrolledBefore = false
        setChangeFilterIconState(roundInitialState())
        return getMatchesList(ProgressTypes.PULL_TO_REFRESH_PROGRESS, true)
    }

    /**
     * Computes the first scroll target once; on later calls it publishes stored targets through
     * the scroll subjects instead.
     */
    fun getDesiredPosition(): Observable<MatchesPosition> {
        if (!scrolledBefore) {
            var todayIndex = 0
            // With no cached result, the target stays at index 0.
            val results = savedStatusResponse?.data?.result
            if (results != null) {
                // without matches today, the nearest upcoming day is used, else the last one
                todayIndex = NOT_VALID_INDEX
                var diffDays = Int.MAX_VALUE
                for ((index, result) in results.withIndex()) {
                    val date =
                        DateTimeHelper.convertStringToCalendar(result.date, "dd/MM/yyyy")
                    // On today's fixture, the first match that is running, coming up, not started
                    // or without status becomes the target, searched stage by stage.
                    if (DateTimeHelper.isToday(date)) {
                        savedStatusResponse?.data?.result!![index].stages
                            .forEachIndexed { key, value ->
                                value.matches.forEachIndexed { matchIndex, match ->
                                    if (match.isRunning() || match.isComingUp() ||
                                        match.isNotStarted() || match.isStatusNull()
                                    ) {
                                        // For a stage after the first, this adds the sizes of
                                        // the stages before key, and then the match index.
                                        // With stage sizes 3 and 4 and match 1 of stage 1, it
                                        // gives 3 + 1 = 4. In the first stage it is just the
                                        // match index.
                                        var scrollPosition = 0
                                        // counts the matches of the stages before this one
                                        if (key > 0) {
                                            for (i in 0 until key) {
                                                scrollPosition +=
                                                    savedStatusResponse?.data?.result!![index]
                                                        .stages[i]
                                                        .matches.size
                                            }
                                        }
                                        val position = MatchesPosition(
                                            index,
                                            key,
                                            matchIndex,
                                            scrollPosition + matchIndex
                                        )
                                        // All three fields are set before returning, so the next
                                        // call replays this match through
                                        // scrollToLastMatchPositionObservable.
                                        scrolledBefore = true
                                        matchesPosition = position
                                        scrolledToLiveOrUpComing = true
                                        return Observable.just(position)
                                    }
                                }
                            }
                        // When today has no pending match, the day itself becomes the target and
                        // the search stops.
                        todayIndex = index
                        break
                    } else {
                        // A day with a positive difference replaces the current pick when its
                        // difference is not larger; the >= lets a later day with an equal
                        // difference win. With differences 3, 1 and 5, the day at index 1 is
                        // chosen.
                        if (DateTimeHelper.getDifferenceInDays(date) > 0 &&
                            diffDays >= DateTimeHelper.getDifferenceInDays(date)
                        ) {
                            todayIndex = index
                            diffDays = DateTimeHelper.getDifferenceInDays(date).toInt()
                        }
                    }
                }

                // For an empty result list, results.size - 1 is -1.
                if (todayIndex == NOT_VALID_INDEX) {
                    todayIndex = results.size - 1
                }
            }

            scrolledBefore = true
            // Only the day index is known here, so stage, match and offset are null.
            val position = MatchesPosition(todayIndex, null, null, null)
            matchesPosition = position
            return Observable.just(position)
        } else {
            val position = matchesPosition
            // scrolledToLiveOrUpComing is set only to true in this class, so once a match target
            // has been found, that target is the one published.
            if (position != null && scrolledToLiveOrUpComing) {
                // Should scroll to the match position
                scrollToLastMatchPositionObservable.onNext(position)
            } else {
                if (lastScrollPosition != NOT_VALID_INDEX) {
                    scrollToLastPositionObservable.onNext(lastScrollPosition)
                    // Reset so that the saved offset is applied only once.
                    lastScrollPosition = NOT_VALID_INDEX
                }
            }
        }
        // Later calls always end in an error, so subscribers get no position value; the scroll is
        // delivered only through the subjects.
        return Observable.error(Throwable())
    }

    /**
     * Reloads today's matches with pull-to-refresh progress; nothing happens until the Completable
     * is subscribed.
     */
    fun refreshTodayMatches(): Completable {
        return getTodayMatchesList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * Same cache-or-fetch pattern as getMatchesList, applied to the today-only load.
     */
    fun getTodayMatches():
            Observable<Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>> {
        return if (savedStatusResponse == null) {
            matchesListObservable.mergeWith(getTodayMatchesList(ProgressTypes.MAIN_PROGRESS))
        } else {
            emitMatchesInStream(savedStatusResponse!!)
            matchesListObservable.hide()
        }
    }

    private fun getTodayMatchesListSingle(progressType: ProgressTypes):
            Single<Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>> = run {
        // No round id is passed here; the group id is passed only when one is set.
        val request = if (groupId.isNullOrEmpty())
            matchesRepository.getMatchesList(
                competitionId = Constants.Network.CURRENT_COMPETITION,
                currentTime = Calendar.getInstance().time.time,
                screenName = screenName
            )
        else
            matchesRepository.getMatchesList(
                competitionId = Constants.Network.CURRENT_COMPETITION,
                groupId = groupId,
                currentTime = Calendar.getInstance().time.time,
                screenName = screenName
            )

        return request
            .doOnSubscribe { onGetMatchesListSubscribe(progressType) }
            .doOnError { onGetMatchesListError(it, progressType) }
            .doOnSuccess { onGetMatchesListSuccess(progressType) }
            .map { mapTodayMatches(progressType, it) }
            .onErrorReturn { onErrorReturn(it) }
    }

    private fun getTodayMatchesList(progressType: ProgressTypes)
            : Completable =
        run {
            matchesRepository.cancelApisByScreenName(screenName)
            getTodayMatchesListSingle(progressType).ignoreElement()
        }

    fun getLiveUpdatesForTodayMatches():
            Observable<Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>> {
        matchesRepository.cancelApisByScreenName(screenName)

        // Unlike getLiveUpdates, there is no continueFetchLiveUpdates check: every tick after
        // initialDelay fetches again. It uses NO_PROGRESS, so handleTodayMatchesLiveUpdate never
        // emits true for a live match from these polls.
        return Observable.interval(initialDelay, 30, TimeUnit.SECONDS, Schedulers.io())
            .flatMap {
                return@flatMap getTodayMatchesListSingle(ProgressTypes.NO_PROGRESS).toObservable()
            }
    }

    private fun mapTodayMatches(
        progressType: ProgressTypes,
        response: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
    ): Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        // The branch result is emitted to the list stream before it is returned.
        return when (validateResponse(response)) {
            StatusCode.VALID -> onTodayMatchesListValid(progressType, response)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(response)
            else -> onOtherStatusCode()
        }.also {
            emitMatchesInStream(it)
        }
    }

    /**
     * Decides both the returned status and what is cached for today-only loads.
     */
    private fun onTodayMatchesListValid(
        progressType: ProgressTypes,
        matchResponse: Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>
    ): Status<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>> {
        if (matchResponse.data?.result.isNullOrEmpty()) {
            when {
                // A refresh with no data drops everything and caches NoData.
                progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS -> {
                    clearData(true)
                    shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", true))
                    savedStatusResponse = Status.NoData()
                    return Status.NoData()
                }
                // With nothing cached, the cache gets an Error status while NoData is returned.
                hasNoSavedMatches() -> {
                    shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES", true))
                    savedStatusResponse =
                        com.ixnonix.ihf.data.models.Status.Error<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>(data = null)
                    return Status.NoData()
                }
                else -> {
                    // With cached matches, the empty answer is reported only by toast.
                    showToast(mContext.getString(R.string.noItems))
                    return com.ixnonix.ihf.data.models.Status.Idle()
                }
            }
        } else {
            val todayMatchesList = filterStagesToday(matchResponse.data?.result!!)

            // Any fixture dated today makes the whole response the new cache and the Success
            // value, with today's stages sent separately.
            if (todayMatchesList.isNotEmpty()) {
                handleTodayMatchesStatus(progressType, todayMatchesList)
                savedStatusResponse = Status.Success(matchResponse.data)
                return Status.Success(matchResponse.data)
            } else {
                // Without a fixture today, an empty cache or a refresh gives the NO_MATCHES_TODAY
                // state; otherwise a toast is shown and the cache becomes Idle.
                if (hasNoSavedMatches() || (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS)) {
                    clearData(true)
                    shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES_TODAY", true))
                    savedStatusResponse = Status.NoData()
                    return com.ixnonix.ihf.data.models.Status.NoData<ApiResponse<java.util.ArrayList<CompetitionFixtureResult>>>()
                } else {
                    shouldShowError(false)
                    showToast(mContext.getString(R.string.no_matches_today))
                    savedStatusResponse = Status.Idle()
                    return com.ixnonix.ihf.data.models.Status.Idle()
                }
            }
        }
    }

    private fun handleTodayMatchesStatus(
        progressType: ProgressTypes,
        todayMatchesList: ArrayList<CompetitionFixtureResult>
    ) {
        shouldShowError(com.ixnonix.ihf.data.models.api.ApiErrorHandler("NO_MATCHES_TODAY", false))
        // Only the first fixture dated today is used.
        stagesListObservable.onNext(todayMatchesList[0].stages)
        if (todayMatchesList.isNotEmpty()) {
            handleTodayMatchesLiveUpdate(todayMatchesList[0], progressType)
        }
    }

    /**
     * The checks run in the order live, all finished, pending. So a day with one running match and
     * the rest finished takes the live branch.
     */
    private fun handleTodayMatchesLiveUpdate(
        competitionFixtureResult: CompetitionFixtureResult,
        progressType: ProgressTypes
    ) {
        val isMatchLive = isMatchesListHaveOneLive(competitionFixtureResult.stages)
        val isAllMatchesFinished = isMatchesListAllFinished(competitionFixtureResult.stages)
        val upComingMatch = isMatchesListHaveOneUpComing(competitionFixtureResult.stages)

        if (isMatchLive) {
            // Polling is switched on only by loads the user started, and only once; background
            // polls with NO_PROGRESS leave it as it is.
            if (progressType != ProgressTypes.NO_PROGRESS &&
                !subscribedToLiveUpdate
            ) {
                subscribedToLiveUpdate = true
                continueFetchLiveUpdates = true
                subscribeToLiveUpdates.onNext(true)
            }
        } else if (isAllMatchesFinished) {
            // A false signal is sent only if polling had been switched on.
            if (subscribedToLiveUpdate) {
                subscribedToLiveUpdate = false
                continueFetchLiveUpdates = false
                subscribeToLiveUpdates.onNext(false)
            }
        } else {
            if (upComingMatch.first) {
                val date = DateTimeHelper.convertGmtTimeToLocaleTime(upComingMatch.second)
                // The first pending match's GMT time, converted to local time, sets how many
                // seconds the next interval waits before its first tick.
                initialDelay = DateTimeHelper.getDifferenceInSecondsToMatchUpdates(date)
                subscribeToLiveUpdates.onNext(true)
                subscribedToLiveUpdate = true
                continueFetchLiveUpdates = true
            }
        }
    }

    // region helper functions
    private fun isMatchesListHaveOneLive(
        stages: ArrayList<Stages>?
    ): Boolean {
        // Returns on the first running match found.
        stages?.forEach { stage ->
            stage.matches.forEach { match ->
                if (match.isRunning())
                    return true
            }
        }

        return false
    }

    private fun isMatchesListAllFinished(
        stages: ArrayList<Stages>?
    ): Boolean {
        // Starts as true, so null stages or stages with no matches count as all finished.
        var finished = true
        stages?.forEach { stage ->
            stage.matches.forEach { match ->
                if (!match.isFinished()) {
                    finished = false
                }
            }
        }

        return finished
    }

    private fun isMatchesListHaveOneUpComing(stages: ArrayList<Stages>?)
            : Pair<Boolean, String> {
        stages?.forEach { stage ->
            stage.matches.forEach { match ->
                if (match.isNotStarted() || match.isComingUp() ||
                    match.isStatusNull()
                ) {
                    // The first pending match in stage order decides, and its gmtTime is what the
                    // callers use for the delay.
                    return Pair(true, match.gmtTime)
                }
            }
        }
        // The empty time comes paired with false and is not read, because both callers check the
        // flag first.
        return Pair(false, "")
    }

    /**
     * Reads the same cache as isMatchesListEmpty and gives the same result.
     */
    private fun hasNoSavedMatches(): Boolean {
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    private fun filterStagesToday(result: ArrayList<CompetitionFixtureResult>):
            ArrayList<CompetitionFixtureResult> {
        return ArrayList(
            result.filter {
                // Fixtures with a null date are dropped; dates are parsed as dd/MM/yyyy.
                it.date?.isDateToday() ?: false
            }
        )
    }

    private fun String.isDateToday(): Boolean {
        return DateTimeHelper.isToday(DateTimeHelper.convertStringToCalendar(this, "dd/MM/yyyy"))
    }
    // endregion helper functions

    fun onMatchClick(match: Match?): Observable<String> {
        // A missing match or id ends in an error plus a toast; otherwise the id is emitted.
        return if (match?.matchId.isNullOrEmpty()) {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Observable.error(Throwable())
        } else {
            Observable.just(match?.matchId)
        }
    }

    fun showToolBar(): Observable<Pair<Boolean, String>> {
        // The title is groupName when it is set, otherwise the default matches string.
        return Observable.just(
            Pair(
                showToolBar,
                if (groupName.isNullOrEmpty()) (mContext.getString(R.string.matches))
                else groupName!!
            )
        )
    }

    /**
     * Cancels the repository calls registered under this screen's name.
     */
    fun cancelHttpRequests() {
        matchesRepository.cancelApisByScreenName(screenName)
    }
}
