/*
 * Loads one screen's favorite competitions through the favorites repository, turns each response
 * into a Status value, and pushes it to observers through a BehaviorSubject. It also deletes one
 * favorite competition at a time. A load goes through getAllCompetitionsList, which wraps the
 * repository Single with progress and error side effects. It then sorts the response by
 * validateResponse into one of four branches, emits the result and returns it. The branches share
 * savedStatusResponse: they use it to decide whether a failure replaces the screen or only shows a
 * toast, and the getters replay from it. Deletion reports progress on mDeletingObservable and
 * returns its Status straight to the caller, leaving the saved list untouched.
 */
package com.ixnonix.ihf.ui.profile.favorite.competitions

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.ui.favorites.FavoritesRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Arrays

/**
 * screenName is passed to the repository when fetching and is used again to cancel that screen's
 * calls when the view is destroyed.
 */
class FavoriteCompetitionsViewModel(val context: Context, val favoriteRepository: FavoritesRepository, val screenName: String) : BasePullToRefreshViewModel() {

    /**
     * Keeps the latest status and replays it to each new subscriber, so a late observer still gets
     * the current list or error.
     */
    private val competitionsListingSubject = BehaviorSubject.create<Status<ApiResponse<GetFavoriteResult>>>()
    /**
     * Null until a load result has been saved; once set, getMyFavoriteCompetitions re-emits it
     * instead of calling the API again.
     */
    private var savedStatusResponse: Status<ApiResponse<GetFavoriteResult>>? = null

    /**
     * Set to true when a delete is subscribed and to false when it succeeds or fails.
     */
    val mDeletingObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()


    /**
     * On the first call the subject is merged with the load Completable, so subscribing starts the
     * request. The Completable emits no items, so every value arrives through the subject.
     */
    fun getMyFavoriteCompetitions(): Observable<Status<ApiResponse<GetFavoriteResult>>> {
        val savedSubject = if (savedStatusResponse == null) {
            val mergedSubjects = competitionsListingSubject.mergeWith(getAllCompetitionsList(ProgressTypes.MAIN_PROGRESS))
            mergedSubjects
        } else {
            // Don't call API send the last status again
            competitionsListingSubject.onNext(this.savedStatusResponse!!)
            // onNext runs before hide, so the BehaviorSubject hands the saved status to whoever
            // subscribes to the returned Observable.
            competitionsListingSubject.hide()
        }
        return savedSubject
    }

    fun getFavoriteCompetitions(): Single<ArrayList<FavoriteCompetition>> {

        // Reads only the in-memory result and makes no request; before any successful load it
        // yields an empty list.
        return Single.just((savedStatusResponse?.data?.result?.competitionsList ?: arrayListOf()) as ArrayList<FavoriteCompetition>)
    }

    fun refreshCompetitionsList(): Completable {
        // Only builds the request; the caller must subscribe for the refresh to run.
        return getAllCompetitionsList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }


    private fun getAllCompetitionsList(progressType: ProgressTypes): Completable {
        // Asks the repository to cancel its pending calls before this one starts.
        favoriteRepository.cancelAPIs()
        // doOnError runs before onErrorReturn, so progress is hidden and the error flag set before
        // the failure becomes a Status. ignoreElement drops the mapped value because observers
        // already received it from the subject.
        return favoriteRepository
            .getFavorite(screenName)
            .doOnSubscribe { onGetCompetitionsSubscribe(progressType) }
            .doOnError { throwable -> onGetCompetitionsError(throwable, progressType) }
            .doOnSuccess { onGetCompetitionsSuccess(progressType) }
            .map { response -> mapCompetitionsList(response, progressType) }
            .onErrorReturn { throwable -> onCompetitionsListErrorReturn(throwable) }
            .ignoreElement()
    }

    /**
     * The failure is emitted as Status.Error, but savedStatusResponse is not changed, so a saved
     * list and its replay stay as they were.
     */
    private fun onCompetitionsListErrorReturn(throwable: Throwable): Status<ApiResponse<GetFavoriteResult>> {
        throwable.printStackTrace()

        competitionsListingSubject.onNext(Status.Error(data = null))

        return Status.Error(data = null)
    }

    private fun onGetCompetitionsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetCompetitionsError(throwable: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(true)

        throwable.printStackTrace()
    }

    private fun onGetCompetitionsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    private fun mapCompetitionsList(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes,
    ): Status<ApiResponse<GetFavoriteResult>> {
        // validateResponse picks the branch; any code other than the three named ones goes to the
        // generic handler.
        val mappedStatusResponse = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onCompetitionsListStatusCodeValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onCompetitionsListNoNetWork()
            StatusCode.SERVER_ERROR -> onCompetitionsListServerError(statusResponse)
            else -> onCompetitionsListOtherStatusCode()
        }

        // Every mapped status is emitted, including Idle from the toast-only branches.
        competitionsListingSubject.onNext(mappedStatusResponse)

        return mappedStatusResponse
    }

    /**
     * If nothing is saved, the error replaces the screen and becomes the saved status. Otherwise
     * only a toast is shown and Idle is returned. For example, with three saved competitions a
     * failed refresh leaves all three visible.
     */
    private fun onCompetitionsListOtherStatusCode(): Status<ApiResponse<GetFavoriteResult>> {
        if (isCompetitionsEmpty()) {
            shouldShowError(true)
            val errorStatusResponse = Status.Error<ApiResponse<GetFavoriteResult>>(data = null)
            savedStatusResponse = errorStatusResponse
            return errorStatusResponse
        }

        val errorMsg = context.getString(R.string.someThingWentWrong)
        showToast(errorMsg)
        return Status.Idle(null)
    }

    private fun onCompetitionsListServerError(statusResponse: Status<ApiResponse<GetFavoriteResult>>): Status<ApiResponse<GetFavoriteResult>> {
        if (isCompetitionsEmpty()) {
            shouldShowError(true)
            // Uses the server's message when there is one, else the generic text.
            val errorStatusResponse = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                val errorMsg = statusResponse.data?.message.toString()
                Status.ServerError<ApiResponse<GetFavoriteResult>>(errorMsg)
            } else {
                val errorMsg = context.getString(R.string.someThingWentWrong)
                Status.ServerError<ApiResponse<GetFavoriteResult>>(errorMsg)
            }
            savedStatusResponse = errorStatusResponse
            return errorStatusResponse
        }

        if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            val errorMsg = statusResponse.data?.message
            showToast(errorMsg!!)
        } else {
            val errorMsg = context.getString(R.string.someThingWentWrong)
            showToast(errorMsg)
        }
        return Status.Idle(null)
    }

    private fun onCompetitionsListNoNetWork(): Status<ApiResponse<GetFavoriteResult>> {
        if (isCompetitionsEmpty()) {
            shouldShowError(true)
            val errorStatusResponse = Status.NoNetwork<ApiResponse<GetFavoriteResult>>(null)
            savedStatusResponse = errorStatusResponse
            return errorStatusResponse
        }

        val errorMsg = context.getString(R.string.noNetwork)
        showToast(errorMsg)
        return Status.Idle(null)
    }

    /**
     * True when there is no saved status, data, result or list, or when the list is empty.
     */
    private fun isCompetitionsEmpty(): Boolean = savedStatusResponse?.data?.result?.competitionsList == null || savedStatusResponse?.data?.result?.competitionsList!!.isEmpty()

    private fun onCompetitionsListStatusCodeValid(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes,
    ): Status<ApiResponse<GetFavoriteResult>> {
        // A valid reply with no competitions becomes NoData and is saved as NoData. The existing
        // data is cleared, so the next failure takes the full-screen error path.
        if (statusResponse.data?.result?.competitionsList == null || statusResponse.data?.result?.competitionsList!!.isEmpty()) {
            shouldShowError(true)
            clearData(true)
            savedStatusResponse = Status.NoData()
            return Status.NoData()
        }

        updateCompetitionsListSavedStatus(statusResponse, progressType)

        // The whole list arrives in one response, so there is never more to page in.
        shouldLoadMore = false
        shouldShowError(false)
        return Status.Success(statusResponse.data)
    }

    private fun updateCompetitionsListSavedStatus(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes,
    ) {

        // Fills the first missing level of the saved status with the new response. Only when a
        // full result already exists is it replaced: with clearData(true) for pull-to-refresh and
        // clearData(false) otherwise.
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else if (savedStatusResponse?.data == null) {
            savedStatusResponse?.data = statusResponse.data
        } else if (savedStatusResponse?.data?.result == null) {
            savedStatusResponse?.data?.result = statusResponse.data?.result
        } else if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
            clearData(true)

            this.savedStatusResponse?.data?.result = statusResponse.data?.result
        } else {
            clearData(false)

            (this.savedStatusResponse?.data as ApiResponse<GetFavoriteResult>).result = statusResponse.data?.result!!
        }

        // Re-wrapping in Success means a saved Error or NoNetwork whose data was just filled is
        // now treated as a loaded list. For example, a saved NoNetwork(null) reaches the data
        // branch, gets the response data and becomes Success.
        savedStatusResponse = Status.Success((savedStatusResponse as Status<ApiResponse<GetFavoriteResult>>).data)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels only this screen's calls, using the same screenName passed to getFavorite.
        favoriteRepository.cancelApisByScreenName(screenName)
    }

    fun shouldShowDeletingProgress(shouldShow: Boolean) {
        mDeletingObservable.onNext(shouldShow)
    }


    fun deleteFavoriteCompetitions(favoriteCompetition: FavoriteCompetition):Single<Status<ApiResponse<Any>>> {
        // A null or empty id returns Error at once without a request. Any other id is parsed with
        // toInt, which throws for non-numeric text before any Single is built.
        return if (favoriteCompetition.competitionId==null||favoriteCompetition.competitionId.isEmpty()){
            Single.just(Status.Error<ApiResponse<Any>>(data = null))
        } else {
            deleteCompetitions(favoriteCompetition.competitionId.toInt())
        }

    }


    /**
     * Sends a one-element id list. Errors are turned into Status.Error by onErrorReturn, so
     * subscribers receive a value instead of an error.
     */
    private fun deleteCompetitions(competitionId: Int): Single<Status<ApiResponse<Any>>> {
        return favoriteRepository
                .deleteFavorite(FavoriteRequest(Arrays.asList(competitionId)))
                .doOnSubscribe {
                    onDeleteCompetitionsSubscribe()
                }
                .doOnError { throwable ->
                    onDeleteCompetitionsError(throwable)
                }
                .doOnSuccess {
                    onDeleteCompetitionsSuccess()

                }
                .map { response -> mapCompetitionsDelete(response) }
                .onErrorReturn {
                    onCompetitionsDeleteErrorReturn(it)

                }


    }

    private fun onCompetitionsDeleteErrorReturn(throwable: Throwable): Status<ApiResponse<Any>> {
        throwable.printStackTrace()

        return Status.Error(data = null)
    }



    private fun onDeleteCompetitionsSuccess() {
        shouldShowDeletingProgress(false)

    }

    private fun onDeleteCompetitionsError(throwable: Throwable) {
        shouldShowDeletingProgress(false)
        throwable.printStackTrace()

    }

    private fun onDeleteCompetitionsSubscribe(
    ) {

        shouldShowDeletingProgress(true)

    }


    /**
     * Uses the same four-way split as the list load but has no saved state to consult. Every
     * non-valid code therefore shows a toast and returns Idle.
     */
    private fun mapCompetitionsDelete(
        statusResponse: Status<ApiResponse<Any>>,
    ): Status<ApiResponse<Any>> {
        return when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onCompetitionsDeleteStatusCodeValid(statusResponse)
            StatusCode.NO_NETWORK -> onCompetitionsDeleteNoNetWork()
            StatusCode.SERVER_ERROR -> onCompetitionsDeleteServerError(statusResponse)
            else -> onCompetitionsDeleteOtherStatusCode()
        }
    }

    private fun onCompetitionsDeleteOtherStatusCode(): Status<ApiResponse<Any>> {

        val errorMsg = context.getString(R.string.someThingWentWrong)
        showToast(errorMsg)
        return Status.Idle(null)
    }

    private fun onCompetitionsDeleteServerError(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {

        if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            val errorMsg = statusResponse.data?.message
            showToast(errorMsg!!)
        } else {
            val errorMsg = context.getString(R.string.someThingWentWrong)
            showToast(errorMsg)
        }
        return Status.Idle(null)
    }

    private fun onCompetitionsDeleteNoNetWork(): Status<ApiResponse<Any>> {

        val errorMsg = context.getString(R.string.noNetwork)
        showToast(errorMsg)
        return Status.Idle(null)
    }

    private fun onCompetitionsDeleteStatusCodeValid(
        statusResponse: Status<ApiResponse<Any>>,
    ): Status<ApiResponse<Any>> {

        // Wraps the response data unchanged; removing the item from the displayed list is left to
        // the caller.
        return Status.Success(statusResponse.data)
    }


}
