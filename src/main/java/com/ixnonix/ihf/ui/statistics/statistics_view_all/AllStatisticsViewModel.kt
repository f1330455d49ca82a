/*
 * Loads one kind of competition statistic page by page and exposes it to the screen as a stream of
 * Status values. getAllStatistics() hands out a BehaviorSubject, merged with a first fetch only
 * when nothing is stored yet. onStatisticsListScroll() and refreshAllStatistics() return
 * Completables that fetch the next page or page one again. Each fetch goes through the repository
 * and is classified by validateResponse, and the resulting Status is pushed into the subject,
 * while savedStatusResponse keeps the accumulated list or the last error. isLoading, pageIndex and
 * shouldLoadMore gate paging, and feedback goes through the inherited progress, error and toast
 * helpers.
 */
package com.ixnonix.ihf.ui.statistics.statistics_view_all

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.ProgressTypes.MAIN_PROGRESS
import com.ixnonix.ihf.data.ProgressTypes.PAGING_PROGRESS
import com.ixnonix.ihf.data.ProgressTypes.PULL_TO_REFRESH_PROGRESS
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.statistics.DisplayedStatistics
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.ui.statistics.BaseCompetitionStatisticsViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The StatisticType is fixed for the view model's lifetime, so the API path and title resource are
 * chosen once, during construction.
 */
class AllStatisticsViewModel(
    val mContext: Context,
    val mAllStatisticsRepository: AllStatisticsRepository, val statisticType: StatisticType
) : BaseCompetitionStatisticsViewModel(mContext) {

    /**
     * String resource id used as the list heading. It must be declared before statisticTypeUrl:
     * initializers run in declaration order, so a later declaration would reset it to 0 after
     * getStatisticTypeAndTitle() set it.
     */
    private var title: Int = 0
    /**
     * Accumulated list across pages, or the last NoData, NoNetwork or ServerError state. Once it
     * is non-null, getAllStatistics() replays it instead of fetching again.
     */
    private var savedStatusResponse: Status<PagingApiResponse<DisplayedStatistics>>? = null
    /**
     * Assigned in the init block rather than inline; a BehaviorSubject keeps the latest Status, so
     * a subscriber that arrives after a push still receives it.
     */
    private var statisticsObservable: BehaviorSubject<Status<PagingApiResponse<DisplayedStatistics>>>
    /**
     * Computing this also sets title as a side effect.
     */
    private var statisticTypeUrl: String = getStatisticTypeAndTitle()

    init {

        statisticsObservable = BehaviorSubject.create()
    }

    // Sets the screen title and returns the API path for the statistic type
    private fun getStatisticTypeAndTitle() = when (statisticType) {
        // The when is used as an expression without an else branch, so every StatisticType
        // constant needs a branch here or the code will not compile.
        StatisticType.Top_Scorers -> {
            title = R.string.topScore
            "top_scorers_stats"
        }
        StatisticType.Top_Scorers_Seven_M -> {
            title = R.string.sevenMGoals
            "7m_scorers_stats"
        }
        StatisticType.Top_Scorers_Field -> {
            title = R.string.fieldGoals
            "field_scorers_stats"
        }
        StatisticType.Top_Assists -> {
            title = R.string.assists
            "top_assists_stats"
        }
        StatisticType.Top_Blocks -> {
            title = R.string.blocks
            "top_blocks_stats"
        }
        StatisticType.Top_Steals -> {
            title = R.string.steals
            "top_steals_stats"
        }
        StatisticType.Top_Defenders -> {
            title = R.string.topDefender
            "top_defender"
        }
        StatisticType.Top_Turnovers -> {
            title = R.string.topTurnOvers
            "top_turnovers"
        }
        StatisticType.Top_Keepers_Seven_M -> {
            title = R.string.bestKeeperSevenMinute
            "7m_top_keeper"
        }
        StatisticType.Penalties_Two_Min -> {
            title = R.string.twoMPenalties
            "two_mins_penalty"
        }
        StatisticType.Top_Keepers_Field -> {
            title = R.string.bestKeeperField
            "top_keeper_field"
        }
    }

    /**
     * Public entry for the screen; call it before scrolling or refreshing, since the other paths
     * only push into the subject it returns.
     */
    fun getAllStatistics(): Observable<Status<PagingApiResponse<DisplayedStatistics>>> {
        return if (savedStatusResponse == null)
            // The Completable fetch only contributes completion or nothing; the data itself
            // arrives through the subject, pushed from mapAllStatistics or onErrorReturn.
            statisticsObservable.mergeWith(getAllStatistics(MAIN_PROGRESS))
        else {
            // Replays the stored state, for example after a configuration change, without a
            // network call.
            statisticsObservable.onNext(savedStatusResponse!!)
            statisticsObservable.hide()
        }
    }

    /**
     * Catches failures from both the request and the mapping step. With no stored rows the screen
     * switches to its error state; otherwise the list stays and Idle is pushed. Unlike the
     * status-code handlers, it does not store the error in savedStatusResponse.
     */
    private fun onErrorReturn(throwable: Throwable): Status<PagingApiResponse<DisplayedStatistics>> {
        throwable.printStackTrace()

        return if (isStatisticsListEmpty()) {
            shouldShowError(true)
            statisticsObservable.onNext(Status.Error())
            Status.Error()
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            statisticsObservable.onNext(Status.Idle(null))
            Status.Idle(null)

        }
    }

    private fun onGetAllStatisticsSuccess(progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetAllStatisticsError(throwable: Throwable, progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)

        if (isStatisticsListEmpty()) {
            shouldShowError(true)
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
        throwable.printStackTrace()
    }

    private fun onGetAllStatisticsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    /**
     * Converts a raw repository response into a screen Status. It always clears isLoading and
     * always pushes the result, even Idle, into the subject.
     */
    private fun mapAllStatistics(statusResponse: Status<PagingApiResponse<ArrayList<Statistic>>>, progressType: ProgressTypes): Status<PagingApiResponse<DisplayedStatistics>> {
        val mappedStatus: Status<PagingApiResponse<DisplayedStatistics>> = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onStatisticsValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        isLoading = false
        statisticsObservable.onNext(mappedStatus)
        return mappedStatus
    }

    /**
     * Stores the error only when there are no rows, so a later getAllStatistics() replays the
     * error screen; with rows present, only a toast is shown.
     */
    private fun onOtherStatusCode(): Status<PagingApiResponse<DisplayedStatistics>> {

        return if (isStatisticsListEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.Error()
            Status.Error()
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onStatusCodeServerError(statusResponse: Status<PagingApiResponse<ArrayList<Statistic>>>): Status<PagingApiResponse<DisplayedStatistics>> {
        return if (isStatisticsListEmpty()) {
            shouldShowError(true)
            // Prefers the server's own message and falls back to the generic text when it is null
            // or empty.
            val errorMessage = if (!TextUtils.isEmpty(statusResponse.data?.message)) statusResponse.data?.message.toString() else mContext.getString(R.string.someThingWentWrong)
            savedStatusResponse = Status.ServerError(errorMessage)
            Status.ServerError(errorMessage)
        } else {
            // A failed page load after rows are already shown keeps the list and only shows a
            // toast with the same message choice.
            if (!TextUtils.isEmpty(statusResponse.data?.message)) showToast(statusResponse.data?.message!!) else showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * Same rule as the other errors: stored and shown full-screen only when nothing is listed yet.
     */
    private fun onStatusCodeNoNetWork(): Status<PagingApiResponse<DisplayedStatistics>> {
        return if (isStatisticsListEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.NoNetwork(null)
            Status.NoNetwork(null)
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    /**
     * True when nothing is stored, when the stored state carries no data, as with an error or
     * NoData, or when the stored list is null or empty.
     */
    private fun isStatisticsListEmpty() = savedStatusResponse?.data?.result?.statistics.isNullOrEmpty()

    /**
     * An empty page means different things by context: on pull-to-refresh the list is cleared and
     * NoData is shown; on the first load it shows NoData; during paging it just toasts, leaving
     * the existing rows.
     */
    private fun onStatisticsValid(statusResponse: Status<PagingApiResponse<ArrayList<Statistic>>>, progressType: ProgressTypes): Status<PagingApiResponse<DisplayedStatistics>> {
        return if (statusResponse.data?.result.isNullOrEmpty()) {
            if (progressType == PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                Status.NoData()
            } else {
                if (isStatisticsListEmpty()) {
                    shouldShowError(true)
                    savedStatusResponse = Status.NoData()
                    Status.NoData()
                } else {
                    showToast(mContext.getString(R.string.noItems))
                    Status.Idle(null)
                }
            }
        } else {
            // Rows are merged into savedStatusResponse before the page index advances, so the next
            // call requests the following page.
            updateSavedStatus(statusResponse, progressType)
            increasePageIndex()
            savedStatusResponse?.data?.result?.statistics?.let {
                // Stops paging once the accumulated count reaches the server total. For example,
                // with a total of 45 and pages of 20, 20 and 5 rows, the count reaches 45 after
                // the third page and shouldLoadMore becomes false.
                if (it.size >= statusResponse.data?.totalcount!!)
                    shouldLoadMore = false
            }
            shouldShowError(false)
            // The emitted Success carries only this page's rows, not the merged list held in
            // savedStatusResponse.
            Status.Success(getServiceResponse(statusResponse))
        }
    }

    /**
     * Wraps one page's rows with the current title and type; it expects a non-null result and
     * totalcount, which onStatisticsValid has already checked for the result.
     */
    private fun getServiceResponse(statusResponse: Status<PagingApiResponse<ArrayList<Statistic>>>): PagingApiResponse<DisplayedStatistics> {
        val pagingApiResponse = PagingApiResponse<DisplayedStatistics>()
        val statistics = DisplayedStatistics(statusResponse.data?.result!!, title, statisticType)
        pagingApiResponse.totalcount = statusResponse.data?.totalcount!!
        pagingApiResponse.result = statistics
        return pagingApiResponse

    }

    private fun updateSavedStatus(statusResponse: Status<PagingApiResponse<ArrayList<Statistic>>>, progressType: ProgressTypes) {

        val pagingApiResponse = PagingApiResponse<DisplayedStatistics>()

        // With stored data, a refresh replaces the list and a page appends to it; otherwise a new
        // DisplayedStatistics is created.
        if (savedStatusResponse?.data != null) {
            if (progressType == PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                savedStatusResponse?.data?.result?.statistics = statusResponse.data?.result!!
            } else {
                clearData(false)
                (savedStatusResponse?.data as PagingApiResponse<DisplayedStatistics>).result?.statistics?.addAll(statusResponse.data?.result!!)
            }
            savedStatusResponse?.data?.totalcount = statusResponse.data?.totalcount!!
            // The result is rewrapped as Success so the replayed state reflects the merged data
            // and updated total.
            savedStatusResponse = Status.Success(savedStatusResponse?.data)
        } else {
            val statistics = DisplayedStatistics(statusResponse.data?.result?: arrayListOf(), title, statisticType)
            pagingApiResponse.totalcount = statusResponse.data?.totalcount!!
            pagingApiResponse.result = statistics
            savedStatusResponse = Status.Success(pagingApiResponse)
        }
    }

    /**
     * The repository's cancelAPIs is called first, then a request is made for the current
     * pageIndex and pageSize. doOnError only sees request failures, while onErrorReturn also sees
     * mapping failures. ignoreElement drops the value, since the subject already received it.
     */
    private fun getAllStatistics(progressType: ProgressTypes): Completable {
        isLoading = true
        mAllStatisticsRepository.cancelAPIs()
        return mAllStatisticsRepository.allStatistics(Constants.Network.CURRENT_COMPETITION, statisticTypeUrl, pageIndex, pageSize)
                .doOnSubscribe { onGetAllStatisticsSubscribe(progressType) }
                .doOnError { throwable -> onGetAllStatisticsError(throwable, progressType) }
                .doOnSuccess { onGetAllStatisticsSuccess(progressType) }
                .map { response -> mapAllStatistics(response, progressType) }
                .onErrorReturn { throwable -> onErrorReturn(throwable) }
                .ignoreElement()
    }

    /**
     * Ignores scroll events while a request is running or after the last page, returning an empty
     * Completable.
     */
    fun onStatisticsListScroll(): Completable {
        return if (shouldLoadMore && !isLoading)
            getAllStatistics(PAGING_PROGRESS)
        else Completable.complete()
    }

    /**
     * Resets paging flags and index so the refresh requests page one even while a paging load is
     * marked as running.
     */
    fun refreshAllStatistics(): Completable {
        shouldLoadMore = true
        isLoading = false
        resetPageIndex()
        return getAllStatistics(PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * Calls the repository's cancelAPIs when the view is destroyed, after the base class cleanup.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        mAllStatisticsRepository.cancelAPIs()
    }
}
