/*
 * Loads the competition list from the repository, keeps the unfiltered result in a cache and shows
 * subscribers a filtered view through a replaying subject. A fetch runs only when nothing is
 * cached yet, or on pull-to-refresh. Each response is sorted by status code into success, no-data,
 * network or server error; the full-screen error and empty states are used only while the cache
 * holds no competitions, and toasts are used otherwise. Every emitted list is filtered by the
 * current query and marks competitions whose ids are in the shared selection list, which clicks
 * toggle.
 */
package com.ixnonix.ihf.ui.favorites.competitions

import android.content.Context
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.foundIn
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * selectedCompetitionsIds is the caller's list and is changed in place by onCompetitionClick, so
 * the caller sees every selection change.
 */
class AllCompetitionsViewModel(
    val context: Context,
    val allCompetitionsRepository: AllCompetitionsRepository,
    val selectedCompetitionsIds: java.util.ArrayList<String>
) :
    BasePullToRefreshViewModel() {

    /**
     * BehaviorSubject replays the latest filtered status to each new subscriber, so a recreated
     * view gets the current list without a new request.
     */
    private val competitionsListingSubject =
        BehaviorSubject.create<Status<ApiResponse<ArrayList<FavoriteCompetition>>>>()

    val selectedCompetitionsSubject = BehaviorSubject.create<FavoriteCompetition>()


    /**
     * Holds the unfiltered cached response; filtered views are always derived from it and never
     * written back.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<FavoriteCompetition>>>? = null
    private var query: String = ""


    fun getAllCompetitionsList(): Observable<Status<ApiResponse<ArrayList<FavoriteCompetition>>>> {
        // With a cache, the filtered cache is pushed first, so the hidden subject replays it at
        // once and no request is made.
        return savedStatusResponse?.let {
            competitionsListingSubject.onNext(applyFilter(it))
            competitionsListingSubject.hide()
        } ?: run {
            // Without a cache, subscribing to the merged stream also subscribes to the fetch
            // Completable, which starts the request; results arrive through the subject.
            competitionsListingSubject.mergeWith(getAllCompetitionsList(ProgressTypes.MAIN_PROGRESS))
        }

    }

    fun getSelectedCompetitionListIds(): Observable<ArrayList<String>> {
        // Emits the same list reference, not a copy.
        return Observable.just(selectedCompetitionsIds)
    }

    /**
     * Only SUCCESS statuses are filtered; error, no-data and idle statuses pass through unchanged.
     */
    private fun applyFilter(statusResponse: Status<ApiResponse<ArrayList<FavoriteCompetition>>>): Status<ApiResponse<ArrayList<FavoriteCompetition>>> {
        return if (statusResponse.statusCode == StatusCode.SUCCESS) {
            val filtered =
                statusResponse.data?.result?.filter { query foundIn it.competitionName }
            filtered?.forEach {
                // This only ever sets isSelected to true; deselection is done by
                // onCompetitionClick on the same shared objects. Example: ids ["7"] and matching
                // competitions "7" and "9" leave "7" selected and "9" unchanged.
                if (selectedCompetitionsIds.contains(it.competitionId)) {
                    it.isSelected = true
                }
            }
            // A fresh ApiResponse carries only the filtered list, so any message on the cached
            // response is not passed on.
            val apiResponse = ApiResponse<ArrayList<FavoriteCompetition>>()
            apiResponse.result = filtered as ArrayList<FavoriteCompetition>
            Status.Success(apiResponse)
        } else {
            statusResponse
        }
    }

    fun refreshCompetitionsList(): Completable {
        return getAllCompetitionsList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    private fun getAllCompetitionsList(progressType: ProgressTypes): Completable {

        // Cancels any in-flight request first, so a refresh and a first load never deliver results
        // together.
        allCompetitionsRepository.cancelAPIs()

        // doOnSuccess sits upstream of map, so progress is hidden before the response is
        // classified, and an exception thrown inside map reaches onErrorReturn but not doOnError.
        return allCompetitionsRepository.getAllCompetitionsList()
            .doOnSubscribe { onGetCompetitionsSubscribe(progressType) }
            .doOnError { onGetCompetitionsError(it, progressType) }
            .doOnSuccess { onGetCompetitionsSuccess(progressType) }
            .map {
                mapCompetitionsList(
                    it,
                    progressType
                )
            }
            .onErrorReturn { onErrorReturn(it) }
            .ignoreElement()
    }

    /**
     * Turns any error into an Error emission on the subject, so the returned Completable always
     * completes instead of failing.
     */
    private fun onErrorReturn(
        it: Throwable
    ): Status<ApiResponse<ArrayList<FavoriteCompetition>>> {
        it.printStackTrace()
        competitionsListingSubject.onNext(Status.Error())
        return Status.Error<ApiResponse<ArrayList<FavoriteCompetition>>>()
    }

    private fun onGetCompetitionsSuccess(it: ProgressTypes) {
        shouldShowProgress(false, it)
        shouldShowError(false)
    }

    private fun onGetCompetitionsError(
        it: Throwable,
        progressType: ProgressTypes
    ) {
        //reset Progress and show error screen
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        it.printStackTrace()
    }

    private fun onGetCompetitionsSubscribe(it: ProgressTypes) {
        // show progress depend on type of progress
        shouldShowProgress(true, it)
        shouldShowError(false)
    }

    private fun mapCompetitionsList(
        statusResponse: Status<ApiResponse<ArrayList<FavoriteCompetition>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<FavoriteCompetition>>> {

        // validateResponse comes from the base class; any code other than the three handled here
        // is treated as a generic failure.
        val updatedStatus = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> {

                onStatusCodeValid(statusResponse, progressType)
            }

            StatusCode.NO_NETWORK -> {
                onStatusCodeNoNetWork()
            }

            StatusCode.SERVER_ERROR -> {
                onStatusCodeServerError(statusResponse)
            }

            else -> onOtherStatusCode()
        }

        // applyFilter runs twice on the same status; marking isSelected is idempotent, so both
        // results agree.
        competitionsListingSubject.onNext(applyFilter(updatedStatus))
        return applyFilter(updatedStatus)
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<FavoriteCompetition>>> {
        // A full-screen error is shown only when there is nothing to display; the Error is cached
        // so the next getAllCompetitionsList replays it instead of fetching.
        val statusCode: Status<ApiResponse<ArrayList<FavoriteCompetition>>> = if (isCompetitionsEmpty()) {
            shouldShowError(true)
            Status.Error<ApiResponse<ArrayList<FavoriteCompetition>>>().also {
                savedStatusResponse = it
            }
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
            // Idle leaves the list already on screen in place and only shows the toast.
            Status.Idle(null)
        }
        return statusCode
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<FavoriteCompetition>>>): Status<ApiResponse<ArrayList<FavoriteCompetition>>> {
        val statusCode: Status<ApiResponse<ArrayList<FavoriteCompetition>>> = if (isCompetitionsEmpty()) {
            shouldShowError(true)

            // Prefers the server's message when it is non-empty and falls back to the generic
            // string otherwise.
            if (!statusResponse.data?.message.isNullOrEmpty()) {
                Status.ServerError<ApiResponse<ArrayList<FavoriteCompetition>>>(statusResponse.data?.message.toString())
                    .also {
                        savedStatusResponse = it
                    }
            } else {
                Status.ServerError<ApiResponse<ArrayList<FavoriteCompetition>>>(context.getString(R.string.someThingWentWrong))
                    .also {
                        savedStatusResponse = it
                    }
            }

        } else {
            if (!statusResponse.data?.message.isNullOrEmpty()) {
                showToast(statusResponse.data?.message!!)
            } else {
                showToast(context.getString(R.string.someThingWentWrong))
            }

            Status.Idle(null)
        }
        return statusCode
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<FavoriteCompetition>>> {
        val statusCode: Status<ApiResponse<ArrayList<FavoriteCompetition>>> = if (isCompetitionsEmpty()) {
            shouldShowError(true)
            Status.NoNetwork<ApiResponse<ArrayList<FavoriteCompetition>>>(null).also {
                savedStatusResponse = it
            }
        } else {
            showToast(context.getString(R.string.noNetwork))
            Status.Idle(null)
        }
        return statusCode
    }

    /**
     * True when nothing is cached, when the cache has no data or when its list is empty, which
     * covers cached error statuses.
     */
    private fun isCompetitionsEmpty(): Boolean {
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    private fun onStatusCodeValid(
        statusResponse: Status<ApiResponse<ArrayList<FavoriteCompetition>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<FavoriteCompetition>>> {

        // An empty valid response becomes NoData only on a first load; with a list already on
        // screen it just toasts.
        if (statusResponse.data?.result.isNullOrEmpty()) {

            val statusCode: Status<ApiResponse<ArrayList<FavoriteCompetition>>> = if (isCompetitionsEmpty()) {
                shouldShowError(true)
                savedStatusResponse = Status.NoData<ApiResponse<ArrayList<FavoriteCompetition>>>()
                Status.NoData<ApiResponse<ArrayList<FavoriteCompetition>>>()
            } else {
                showToast(context.getString(R.string.noItems))
                Status.Idle(null)
            }
            return statusCode
        }

        updateSavedStatus(statusResponse, progressType)
        // The whole list arrives in one response, so paging is switched off.
        shouldLoadMore = false
        shouldShowError(false)

        return Status.Success(statusResponse.data)

    }

    private fun updateSavedStatus(
        statusResponse: Status<ApiResponse<ArrayList<FavoriteCompetition>>>,
        progressType: ProgressTypes
    ) {
        // The branches are tried in order. Example: a first load cached NoNetwork with no data,
        // then a retry succeeds, so the second branch adopts the new data.
        when {
            this.savedStatusResponse == null -> {
                this.savedStatusResponse = statusResponse
            }

            savedStatusResponse?.data == null -> {
                savedStatusResponse?.data = statusResponse.data
            }

            savedStatusResponse?.data?.result == null -> {

                savedStatusResponse?.data?.result = statusResponse.data?.result

            }

            progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS -> {
                clearData(true)
                savedStatusResponse?.data?.result = statusResponse.data?.result
            }

            else -> {

                // Plain loads append to the cached list; only pull-to-refresh replaces it.
                clearData(false)
                savedStatusResponse?.data!!.result?.addAll(
                    statusResponse.data?.result!!
                )
            }
        }

        // Rewraps the cache as Success, so an earlier cached Error or NoData status is replaced
        // and applyFilter will filter it.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)

    }


    override fun onViewDestroy() {
        super.onViewDestroy()
        // Stops any in-flight request so it cannot update the subjects after the view is gone.
        allCompetitionsRepository.cancelAPIs()
    }

    fun onCompetitionClick(model: FavoriteCompetition) {
        model.isSelected = !model.isSelected

        // Keeps the shared id list in step with the flag, which applyFilter later reads.
        if (!model.isSelected) {
            selectedCompetitionsIds.remove(model.competitionId)
        } else {
            selectedCompetitionsIds.add(model.competitionId)
        }

        // The changed object itself is emitted, so observers get its new isSelected value.
        selectedCompetitionsSubject.onNext(model)
    }

    fun setCompetitionsFilter(query: String) {
        this.query = query
        // clearData(true) runs before the re-filtered cache is pushed.
        clearData(true)
        // Nothing is emitted until a response has been cached; the stored query is applied then.
        savedStatusResponse?.let { competitionsListingSubject.onNext(applyFilter(it)) }
    }

}
