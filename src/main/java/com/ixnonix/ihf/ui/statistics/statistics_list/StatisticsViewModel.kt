/*
 * Loads the current competition's statistics from the repository, turns each response into a
 * Status and pushes it into a BehaviorSubject that the view observes. getStatistics() either
 * merges a fresh network load into that subject or, once a result has been saved, replays the
 * saved result without a new request. Each response is checked by validateResponse and sent to the
 * handler for valid, no-network, server-error or other codes. Each handler picks between a
 * full-screen state and a toast with Status.Idle, depending on whether savedStatusResponse already
 * holds any statistics. The progress and error flags inherited from the base view model are
 * switched at subscription, success and failure.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.statistics.DisplayedStatistics
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.data.models.statistics.StatisticsResult
import com.ixnonix.ihf.ui.statistics.BaseCompetitionStatisticsViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class StatisticsViewModel(var mContext: Context, var statisticsRepository: StatisticsRepository) : BaseCompetitionStatisticsViewModel(mContext) {
    /**
     * Last result kept for replay and for the isStatisticsEmpty checks; null until a load has
     * saved something.
     */
    private var savedStatusResponse: Status<ApiResponse<StatisticsResult>>? = null
    /**
     * A BehaviorSubject hands its latest value to each new subscriber, so a view that subscribes
     * again still sees the last state.
     */
    private val statisticsObservable = BehaviorSubject.create<Status<ApiResponse<StatisticsResult>>>()
    var lastScrollPosition = 0

    init {
        // The page size is sent to the repository with every request (3, from PAGE_SIZE).
        pageSize = PAGE_SIZE
    }

    /**
     * Observable.just captures the value at the moment the getter is read, so later changes to
     * lastScrollPosition are not emitted on an Observable already returned.
     */
    val lastScrollPosition_2: Observable<Int>
        get() = Observable.just(lastScrollPosition)


    /**
     * With nothing saved, the subject is merged with a new load, whose results reach the
     * subscriber through the subject. isLoading and cancelAPIs run as soon as this method is
     * called, while the progress callback waits for subscription.
     */
    fun getStatistics(): Observable<Status<ApiResponse<StatisticsResult>>> {
        return if (savedStatusResponse == null)
            statisticsObservable.mergeWith(getStatistics(ProgressTypes.MAIN_PROGRESS))
        else {
            // Pushing the saved value before returning means the subject's replay delivers it to
            // the new subscriber. hide() keeps callers from casting the result back to a subject.
            statisticsObservable.onNext(savedStatusResponse!!)
            statisticsObservable.hide()
        }
    }

    /**
     * The Completable carries no data; the refreshed state reaches the view through the subject,
     * as mapStatistics pushes it there.
     */
    fun refreshStatistics(): Completable {
        return getStatistics(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    private fun getStatistics(progressType: ProgressTypes): Completable {
        isLoading = true
        // Asks the repository to cancel its calls before the new request is built.
        statisticsRepository.cancelAPIs()

        // Order matters here. doOnError runs before onErrorReturn, so progress is hidden before
        // the error becomes Status.Error. doOnSuccess runs before map, so a handler in map can
        // turn the error view back on. ignoreElement drops the mapped value, so the Completable
        // completes normally even after a failed request.
        return statisticsRepository.getStatistics(Constants.Network.CURRENT_COMPETITION, pageSize)
                .doOnSubscribe { onGetStatisticsSubscribe(progressType) }
                .doOnError { throwable -> onGetStatisticsError(throwable, progressType) }
                .doOnSuccess { onGetStatisticsSuccess(progressType) }
                .map { mapStatistics(it, progressType) }
                .onErrorReturn { onErrorReturn(it) }
                .ignoreElement()
    }

    /**
     * Every outcome, including Idle, is pushed into the subject as well as returned.
     */
    private fun mapStatistics(statusResponse: Status<ApiResponse<StatisticsResult>>, progressType: ProgressTypes): Status<ApiResponse<StatisticsResult>> {
        val retValue = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> ongetStatisticsValid(statusResponse, progressType)

            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()

            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)

            else -> onOtherStatusCode()
        }
        statisticsObservable.onNext(retValue)
        return retValue
    }

    /**
     * function to check if statistics result returned from server has any data or not
     */
    private fun isReturnedStatisticsEmpty(statusResponse: Status<ApiResponse<StatisticsResult>>): Boolean {
        // True only when all ten category lists are null or empty; a null response or result also
        // counts as empty.
        return statusResponse.data?.result?.topAssists?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topBlocks?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topDefenders?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topKeepers7m?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topKeepersField?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topScorers?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topScorers7m?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topScorersField?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topSteals?.topScorers.isNullOrEmpty()
                && statusResponse.data?.result?.topTurnovers?.topScorers.isNullOrEmpty()
    }

    /**
     * An empty refresh clears the data and saves NoData. An empty first load only reaches the
     * full-screen NoData state when nothing is saved. Example: statistics are already shown and a
     * main load comes back empty; the result is a toast and Idle, and savedStatusResponse keeps
     * the old data.
     */
    private fun ongetStatisticsValid(statusResponse: Status<ApiResponse<StatisticsResult>>, progressType: ProgressTypes): Status<ApiResponse<StatisticsResult>> {
        if (statusResponse.data?.result == null || isReturnedStatisticsEmpty(statusResponse)) {
            if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                return Status.NoData()
            } else {
                return if (isStatisticsEmpty()) {
                    shouldShowError(true)
                    savedStatusResponse = Status.NoData()
                    Status.NoData()
                } else {
                    showToast(mContext.getString(R.string.noItems))
                    Status.Idle(null)
                }
            }
        } else {
            updateSavedStatus(statusResponse, progressType)
            shouldShowError(false)
            return Status.Success(statusResponse.data)
        }
    }

    /**
     * clearData runs only when an earlier result exists, with true for pull-to-refresh and false
     * otherwise, before the new result replaces it.
     */
    private fun updateSavedStatus(statusResponse: Status<ApiResponse<StatisticsResult>>, progressType: ProgressTypes) {
        if (savedStatusResponse != null){
            if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS){
                clearData(true)
            }
            else{
                clearData(false)
            }
        }
        savedStatusResponse = getDisplayedStatistics(statusResponse)
    }

    /**
     * Builds the list of categories to display in a fixed order, keeping only the non-empty ones.
     * Example: if only topScorers and topSteals have entries, the list holds two items, scorers
     * first, then steals. The list is written into the response's own result object, which is then
     * wrapped in Success.
     */
    private fun getDisplayedStatistics(statusResponse: Status<ApiResponse<StatisticsResult>>): Status<ApiResponse<StatisticsResult>> {
        val displayedStatistics = ArrayList<DisplayedStatistics>()
        if (statusResponse.data?.result != null) {
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topScorers?.topScorers, R.string.topScore, StatisticType.Top_Scorers)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topScorers7m?.topScorers, R.string.sevenMGoals, StatisticType.Top_Scorers_Seven_M)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topScorersField?.topScorers, R.string.fieldGoals, StatisticType.Top_Scorers_Field)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topAssists?.topScorers, R.string.assists, StatisticType.Top_Assists)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topBlocks?.topScorers, R.string.blocks, StatisticType.Top_Blocks)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topSteals?.topScorers, R.string.steals, StatisticType.Top_Steals)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.penalties2min?.topScorers, R.string.twoMPenalties, StatisticType.Penalties_Two_Min)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topDefenders?.topScorers, R.string.topDefender, StatisticType.Top_Defenders)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topKeepers7m?.topScorers, R.string.bestKeeperSevenMinute, StatisticType.Top_Keepers_Seven_M)
            checkOnListAndAddIt(displayedStatistics, statusResponse.data?.result?.topKeepersField?.topScorers, R.string.bestKeeperField, StatisticType.Top_Keepers_Field)
        }
        statusResponse.data?.result?.displayedStatistics = displayedStatistics
        return Status.Success(statusResponse.data)
    }

    /**
     * A null or empty list adds nothing, so empty categories never show up in the list.
     */
    private fun checkOnListAndAddIt(displayedStatistics: ArrayList<DisplayedStatistics>, statistics: ArrayList<Statistic>?, title: Int, statisticType: StatisticType) {
        if (!statistics.isNullOrEmpty()) {
            displayedStatistics.add(DisplayedStatistics(statistics, title, statisticType))
        }
    }

    /**
     * The error is saved, and so shown full screen, only when there is nothing to display;
     * otherwise a toast is shown and the current content stays.
     */
    private fun onOtherStatusCode(): Status<ApiResponse<StatisticsResult>> {
        return if (isStatisticsEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.Error(R.string.someThingWentWrong, R.string.tryAgainLater, null)
            Status.Error(R.string.someThingWentWrong, R.string.tryAgainLater, null)
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * The server's message is used when it is neither null nor empty, which is what
     * TextUtils.isEmpty tests; otherwise the generic text is used.
     */
    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<StatisticsResult>>): Status<ApiResponse<StatisticsResult>> =
            if (isStatisticsEmpty()) {
                shouldShowError(true)
                savedStatusResponse = if (!TextUtils.isEmpty(statusResponse.data?.message))
                    Status.ServerError(statusResponse.data?.message.toString())
                else
                    Status.ServerError(mContext.getString(R.string.someThingWentWrong))
                savedStatusResponse!!
            } else {
                if (!TextUtils.isEmpty(statusResponse.data?.message))
                    showToast(statusResponse.data?.message!!)
                else
                    showToast(mContext.getString(R.string.someThingWentWrong))

                Status.Idle(null)
            }


    /**
     * With statistics already on screen, going offline only shows a toast, and the saved data is
     * kept for later replays.
     */
    private fun onStatusCodeNoNetWork(): Status<ApiResponse<StatisticsResult>> =
            if (isStatisticsEmpty()) {
                shouldShowError(true)
                savedStatusResponse = Status.NoNetwork(null)
                savedStatusResponse!!
            } else {
                showToast(mContext.getString(R.string.noNetwork))
                Status.Idle(null)
            }

    /**
     * Same ten checks as isReturnedStatisticsEmpty, but run on the saved result. It is true when
     * nothing has been saved yet, because every safe call then yields null.
     */
    private fun isStatisticsEmpty(): Boolean {
        return savedStatusResponse?.data?.result?.topAssists?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topBlocks?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topDefenders?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topKeepers7m?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topKeepersField?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topScorers?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topScorers7m?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topScorersField?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topSteals?.topScorers.isNullOrEmpty()
                && savedStatusResponse?.data?.result?.topTurnovers?.topScorers.isNullOrEmpty()
    }

    /**
     * Runs before mapStatistics, so a handler that finds no data can still turn the error view
     * back on.
     */
    private fun onGetStatisticsSuccess(progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    /**
     * Its return value is discarded by ignoreElement. The view learns of the failure only through
     * the subject, which gets an Error here only when no statistics are saved.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<StatisticsResult>> {
        throwable.printStackTrace()

        if (isStatisticsEmpty()) {
            shouldShowError(true)
            statisticsObservable.onNext(Status.Error(data = null))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }

        return Status.Error(data = null)
    }

    /**
     * Runs before onErrorReturn in the chain, so hiding the progress always happens before the
     * fallback value is made.
     */
    private fun onGetStatisticsError(throwable: Throwable?, progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        if (isStatisticsEmpty()) {
            shouldShowError(true)
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
        throwable?.printStackTrace()
    }

    /**
     * Clears any earlier error view while the new request is running.
     */
    private fun onGetStatisticsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Asks the repository to cancel its calls once the view is gone.
        statisticsRepository.cancelAPIs()
    }

    companion object {
        /**
         * Number of entries requested per page, assigned to pageSize in init.
         */
        const val PAGE_SIZE = 3
    }
}
