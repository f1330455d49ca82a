/*
 * Loads the competition groups for the competitions screen, joins them with the upcoming
 * competitions, and publishes each outcome as a Status through a BehaviorSubject. A fetch pairs
 * two repository calls and reshapes their result. It then sorts the outcome into success, no-data,
 * no-network, server-error or generic-error, while switching the progress and error flags of the
 * base class. savedStatusResponse caches the last outcome. When it is set, competitionList replays
 * it instead of fetching. When it holds a non-empty list, later failures only show a toast and
 * emit Idle, so the shown list stays.
 */
package com.ixnonix.ihf.ui.competitions

import android.content.Context
import android.text.TextUtils

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.competition.CompetitionResult
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class CompetitionsMainViewModel(var mContext: Context, private var competitionsMainRepository: CompetitionsMainRepository) : BasePullToRefreshViewModel() {
    var currentSelectedItem: Int = 0
    /**
     * Null until a fetch has been handled. It can also hold an error status, so after a first
     * failure competitionList replays that error instead of fetching again, while
     * refreshCompetitionList still fetches.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<CompetitionResult>>>? = null
    var competitionDetailsObservable = PublishSubject.create<Pair<Boolean, Competition>>()
    var shouldEnableRefreshObservable = PublishSubject.create<Boolean>()
    /**
     * A BehaviorSubject, so each new subscriber first receives the latest status.
     */
    private val competitionListSubject: BehaviorSubject<Status<ApiResponse<ArrayList<CompetitionResult>>>> = BehaviorSubject.create()

    val competitionList: Observable<Status<ApiResponse<ArrayList<CompetitionResult>>>>
        get() = if (savedStatusResponse == null) {
            // The Completable starts the fetch on subscription but emits no items. Results reach
            // the subscriber only through the subject, which mapCompetitionList and onErrorReturn
            // feed. The subject never completes, so the merged stream stays open.
            competitionListSubject.mergeWith(getCompetitionsGrouped(ProgressTypes.MAIN_PROGRESS))
        } else {
            // Replay the cached response instead of calling the API again
            competitionListSubject.onNext(savedStatusResponse as Status<ApiResponse<ArrayList<CompetitionResult>>>)
            // hide() keeps callers from casting the stream back to the subject and pushing their
            // own values.
            competitionListSubject.hide()
        }


    fun refreshCompetitionList(): Completable {
        // Same fetch as the initial load, but with the pull-to-refresh indicator, and it runs even
        // when a result is cached.
        return getCompetitionsGrouped(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    fun onCompetitionItemClicked(competition: Competition?) {
        // A null competition also lands here, since the safe call yields null. The !! below are
        // only reached with a non-null competition.
        if (competition?.competitionId.isNullOrEmpty()) {
            showToast(mContext.getString(R.string.someThingWentWrong))
            return
        }
        // true marks a competition with its own URL. In the false case its id is first written to
        // the shared Constants.Network.CURRENT_COMPETITION.
        if (!competition?.competitionUrl.isNullOrEmpty()) {
            competitionDetailsObservable.onNext(Pair(true, competition!!))
        } else {
            Constants.Network.CURRENT_COMPETITION = competition?.competitionId!!
            competitionDetailsObservable.onNext(Pair(false, competition!!))
        }
    }

    private fun getCompetitionsGrouped(progressType: ProgressTypes): Completable {
        // zip emits only when both calls succeed. If either fails, doOnError clears the progress
        // indicator and onErrorReturn pushes an Error status, so the returned Completable
        // completes without error.
        return Single.zip(
                competitionsMainRepository.getCompetitionsGroupedByType(),
                competitionsMainRepository.getAllCompetitions("upcoming", null),
                BiFunction { first: Status<ApiResponse<ArrayList<CompetitionResult>>>, second: Status<ApiResponse<ArrayList<Competition>>> ->
                    combineResult(first, second)
                }).doOnSubscribe { onGetCompetitionSubscribe(progressType) }
                .doOnError { throwable -> onGetCompetitionError(throwable, progressType) }
                .doOnSuccess { onGetCompetitionSuccess(progressType) }
                .map {
                    // Runs after doOnSuccess has already cleared the error flag, so the handlers
                    // below may set it again for empty or failed responses.
                    mapCompetitionList(it, progressType )
                }
                .onErrorReturn { onErrorReturn(it) }
                .ignoreElement()
    }

    // Adds the upcoming competitions as the first group and the IHF trophy group as the last one
    private fun combineResult(firstResponse: Status<ApiResponse<ArrayList<CompetitionResult>>>, secondResponse: Status<ApiResponse<ArrayList<Competition>>>): Status<ApiResponse<ArrayList<CompetitionResult>>>{
        val upcomingList = CompetitionResult(
                type = mContext.getString(R.string.upcoming),
                result = secondResponse.data?.result
        )
        val ihfCompetitionList= CompetitionResult(
                type = mContext.getString(R.string.ihfTrophy),
                result = secondResponse.data?.result
        )
        // Appends the trophy group after the grouped results, then inserts the upcoming group at
        // index 0. With 3 grouped results the list becomes upcoming, the 3 groups, trophy (5
        // items). Nothing is added if the grouped result list is null.
        firstResponse.data?.result?.add(ihfCompetitionList)
        firstResponse.data?.result?.add(0,upcomingList)
        return firstResponse
    }

    private fun onGetCompetitionSuccess(progressType: ProgressTypes) {

        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun mapCompetitionList(statusResponse: Status<ApiResponse<ArrayList<CompetitionResult>>>, progressType: ProgressTypes): Status<ApiResponse<ArrayList<CompetitionResult>>> {
        // validateResponse comes from the base class. Any code other than the three listed becomes
        // a generic error.
        val status = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onCompetitionResponseValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        // Pushed here because ignoreElement discards the returned value.
        competitionListSubject.onNext(status)
        return status

    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<CompetitionResult>>>): Status<ApiResponse<ArrayList<CompetitionResult>>> {
        // Every failure handler follows this pattern: with nothing cached, the full error state is
        // shown and the error is cached, and with a list cached, only a toast appears and Idle
        // leaves the list in place.
        return if (isResponseEmpty()) {
            shouldShowError(true)
            val status = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                Status.ServerError<ApiResponse<ArrayList<CompetitionResult>>>(statusResponse.data?.message.toString())
            } else {
                Status.ServerError<ApiResponse<ArrayList<CompetitionResult>>>(mContext.getString(R.string.someThingWentWrong))
            }
            savedStatusResponse = status
            status
        } else {
            if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                showToast(statusResponse.data?.message!!)
            } else {
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
            Status.Idle(null)
        }
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<CompetitionResult>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            val status = Status.Error<ApiResponse<ArrayList<CompetitionResult>>>(R.string.someThingWentWrong, R.string.tryAgainLater, null)
            savedStatusResponse = status
            status
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<ArrayList<CompetitionResult>>> {
        throwable.printStackTrace()
        // Pushed to the subject directly, since the value returned here is dropped by
        // ignoreElement.
        competitionListSubject.onNext(Status.Error(data = null))
        return Status.Error(data = null)
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<CompetitionResult>>> {
        return if (isResponseEmpty()) {
            shouldShowError(true)
            val status = Status.NoNetwork<ApiResponse<ArrayList<CompetitionResult>>>(null)
            savedStatusResponse = status as Status<ApiResponse<ArrayList<CompetitionResult>>>?
            status
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    private fun isResponseEmpty(): Boolean {
        // True when nothing is cached, when the cache has no data, or when its result is null or
        // empty. Cached NoNetwork and Error statuses carry null data, so it stays true after them.
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    private fun onCompetitionResponseValid(statusResponse: Status<ApiResponse<ArrayList<CompetitionResult>>>, progressType: ProgressTypes): Status<ApiResponse<ArrayList<CompetitionResult>>> {
        // An empty but valid response shows NoData only when no list is cached. Otherwise the
        // cached list stays on screen.
        return if (statusResponse.data?.result.isNullOrEmpty()) {
            if (isResponseEmpty()) {
                shouldShowError(true)
                Status.NoData()
            } else {
                showToast(mContext.getString(R.string.noItems))
                Status.Idle(null)
            }
        } else {
            updateSavedStatus(statusResponse, progressType)
            shouldShowError(false)
            Status.Success(statusResponse.data)
        }
    }

    private fun updateSavedStatus(statusResponse: Status<ApiResponse<ArrayList<CompetitionResult>>>, progressType: ProgressTypes) {

        // Whichever branch runs, the cache ends up referring to the new result list. When the
        // cached status has no data, the new ApiResponse object itself is stored in it.
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else if (savedStatusResponse?.data == null) {
            savedStatusResponse?.data = statusResponse.data
        } else if (savedStatusResponse?.data?.result == null) {
            savedStatusResponse?.data?.result = statusResponse.data?.result
        } else {
            savedStatusResponse?.data?.result = statusResponse.data?.result
        }
        // Each group's type is rewritten in place, and the Success status built by the caller
        // shares these same list objects.
        savedStatusResponse?.data?.result?.forEachIndexed {index,res ->
            savedStatusResponse?.data?.result?.get(index)?.type = UiUtils.validateStrings(res.type)
        }
        // Rewrapped as Success so that a previously cached error status no longer reads as one.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }

    private fun onGetCompetitionError(throwable: Throwable, progressType: ProgressTypes) {

        shouldShowProgress(false, progressType)
        shouldShowError(true)
        throwable.printStackTrace()

    }

    private fun onGetCompetitionSubscribe(progressType: ProgressTypes) {

        shouldShowProgress(true, progressType)
        shouldShowError(false)

    }

    public override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels the repository's pending requests when the view goes away.
        competitionsMainRepository.cancelAPIs()
    }


}
