/*
 * Loads the user's favorite teams for one screen, caches the last outcome and streams each outcome
 * to the UI, and deletes single favorite teams. Loads go through getAllTeamsList, which cancels
 * the previous request, toggles progress and error flags, and sorts the response by status code.
 * The outcome is pushed into teamsListingSubject and, for success or an error with no teams shown,
 * kept in savedStatusResponse. Deletion is a separate Single chain that only drives
 * mDeletingObservable and toasts. It leaves the cached list and the subject untouched.
 */
package com.ixnonix.ihf.ui.profile.favorite.team

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.ui.favorites.FavoritesRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class FavoriteTeamsViewModel(
    val context: Context,
    val favoriteRepository: FavoritesRepository,
    var screenName: String
) : BasePullToRefreshViewModel() {

    /**
     * Replays the latest load outcome to new subscribers. Every load path, including failures,
     * ends by emitting here, since the Completable from getAllTeamsList carries no value.
     */
    private val teamsListingSubject = BehaviorSubject.create<Status<ApiResponse<GetFavoriteResult>>>()
    /**
     * Last kept outcome. Null means nothing has loaded yet. It holds Success with the list, or an
     * Error, ServerError, NoNetwork or NoData status when there was no list to keep.
     */
    private var savedStatusResponse: Status<ApiResponse<GetFavoriteResult>>? = null
    /**
     * Emits true when a delete request is subscribed and false when it succeeds or fails.
     */
    val mDeletingObservable = BehaviorSubject.create<Boolean>()

    /**
     * With no cached outcome or with shouldReload, the subject is merged with a new main-progress
     * load, so results arrive through the subject as the load completes. Otherwise the cached
     * outcome is re-emitted and the subject is returned as a plain Observable without starting a
     * request.
     */
    fun getMyFavoriteTeams(shouldReload: Boolean = false): Observable<Status<ApiResponse<GetFavoriteResult>>> {
        //if already fetched return the BehaviorSubject
        return if (savedStatusResponse == null || shouldReload) {
            teamsListingSubject.mergeWith(getAllTeamsList(ProgressTypes.MAIN_PROGRESS))
        } else {
            val it =savedStatusResponse!!
            teamsListingSubject.onNext(it)
            teamsListingSubject.hide()
        }
    }

    fun getCachedFavoriteTeams(): Single<ArrayList<FavoriteTeam>> {
        // Falls back to an empty list when nothing is cached or the cached status carries no
        // result.
        val teams = savedStatusResponse?.data?.result?.teamsList ?: ArrayList()
        return Single.just(teams as ArrayList<FavoriteTeam>)
    }


    fun refreshTeamsList(): Completable {
        return getAllTeamsList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * Operator order matters. doOnError sits before map, so it sees only repository failures.
     * onErrorReturn comes after map, so a failure inside map also becomes an Error status.
     * ignoreElement drops the value, and after onErrorReturn the Completable completes instead of
     * failing.
     */
    private fun getAllTeamsList(progressType: ProgressTypes): Completable {
        //cancel last request
        favoriteRepository.cancelAPIs()
        return favoriteRepository.getFavorite(screenName)
            .doOnSubscribe { onGetTeamsSubscribe(progressType) }
            .doOnError { onGetTeamsError(it, progressType) }
            .doOnSuccess { onGetTeamsSuccess(progressType) }
            .map { mapTeamsList(it, progressType) }
            .onErrorReturn { onTeamsListErrorReturn(it) }
            .ignoreElement()
    }

    /**
     * Emits Error on the subject because callers of the Completable never see the value returned
     * here.
     */
    private fun onTeamsListErrorReturn(it: Throwable): Status<ApiResponse<GetFavoriteResult>> {
        it.printStackTrace()
        teamsListingSubject.onNext(Status.Error(data = null))
        return Status.Error(data = null)
    }

    private fun onGetTeamsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetTeamsError(it: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        it.printStackTrace()
    }

    private fun onGetTeamsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    private fun mapTeamsList(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<GetFavoriteResult>> {
        // Dispatches on the StatusCode from validateResponse. Every branch's result is emitted on
        // the subject before being returned.
        val statusCode = validateResponse(statusResponse)
        val statusDataResponse = when (statusCode) {
            StatusCode.VALID -> onTeamsListStatusCodeValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onTeamsListNoNetWork()
            StatusCode.SERVER_ERROR -> onTeamsListServerError(statusResponse)
            else -> onTeamsListOtherStatusCode()
        }
        teamsListingSubject.onNext(statusDataResponse)
        return statusDataResponse
    }

    /**
     * Pattern shared by the three failure branches: with no teams cached, the error state is shown
     * and the failure is cached so getMyFavoriteTeams replays it. With teams already cached, only
     * a toast appears and Idle is emitted, so the list on screen stays put.
     */
    private fun onTeamsListOtherStatusCode(): Status<ApiResponse<GetFavoriteResult>> {
        return if (isTeamsEmpty()) {
            shouldShowError(true)
            val error = Status.Error<ApiResponse<GetFavoriteResult>>(data = null)
            savedStatusResponse = error
            error
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onTeamsListServerError(statusResponse: Status<ApiResponse<GetFavoriteResult>>): Status<ApiResponse<GetFavoriteResult>> {
        return if (isTeamsEmpty()) {
            shouldShowError(true)
            // The server's message is used when present, otherwise the generic string. For
            // example, a null or empty message gives the someThingWentWrong text.
            val serverError = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                Status.ServerError<ApiResponse<GetFavoriteResult>>("${statusResponse.data?.message}")
            } else
                Status.ServerError<ApiResponse<GetFavoriteResult>>(context.getString(R.string.someThingWentWrong))
            savedStatusResponse = serverError
            serverError
        } else {
            if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                showToast(statusResponse.data?.message!!)
            } else
                showToast(context.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onTeamsListNoNetWork(): Status<ApiResponse<GetFavoriteResult>> {

        return if (isTeamsEmpty()) {
            shouldShowError(true)
            val noNetwork = Status.NoNetwork<ApiResponse<GetFavoriteResult>>(null)
            savedStatusResponse = noNetwork
            noNetwork
        } else {
            showToast(context.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    /**
     * True when nothing is cached, the cached status has no data or result, or the list is empty.
     */
    private fun isTeamsEmpty() = savedStatusResponse?.data?.result?.teamsList == null ||
            savedStatusResponse?.data?.result?.teamsList?.isEmpty() == true

    private fun onTeamsListStatusCodeValid(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<GetFavoriteResult>> {
        // A valid response with a null or empty list is treated as no data and cached as NoData,
        // so a later getMyFavoriteTeams without reload replays NoData.
        return if (statusResponse.data?.result?.teamsList == null || statusResponse.data?.result?.teamsList?.isEmpty()!!) {
            shouldShowError(true)
            clearData(true)
            savedStatusResponse = Status.NoData()
            Status.NoData()
        } else {
            updateTeamsListSavedStatus(statusResponse, progressType)
            // The whole list arrives in one response, so no further pages are requested.
            shouldLoadMore = false
            shouldShowError(false)
            Status.Success(statusResponse.data)
        }
    }

    private fun updateTeamsListSavedStatus(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes
    ) {
        // Fills whichever level of the cached status is missing. Once a result exists, it is
        // replaced after clearData, called with true for pull-to-refresh and false otherwise. On a
        // first load the response is stored as is, then rewrapped.
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else if (savedStatusResponse?.data == null) {
            savedStatusResponse?.data = statusResponse.data
        } else if (savedStatusResponse?.data?.result == null) {
            savedStatusResponse?.data?.result = statusResponse.data?.result
        } else if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
            //to clear current data
            clearData(true)
            savedStatusResponse?.data?.result = statusResponse.data?.result
        } else {
            clearData(false)
            (savedStatusResponse?.data as ApiResponse<GetFavoriteResult>).result = statusResponse.data?.result!!

        }
        // Rewraps the cached data as Success whatever status it held before, for example turning a
        // cached NoNetwork into Success after a later valid load.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels only this screen's requests, unlike cancelAPIs in getAllTeamsList.
        favoriteRepository.cancelApisByScreenName(screenName)
    }

    //================================delete favorite ====================
    fun shouldShowDeletingProgress(shouldShow: Boolean) {
        mDeletingObservable.onNext(shouldShow)
    }


    fun deleteFavoriteTeams(
        favoriteTeam: FavoriteTeam
    ): Single<Status<ApiResponse<Any>>> {
        // A null or empty id yields Error at once, with no request and no deleting-progress
        // change.
        if (favoriteTeam.id.isNullOrEmpty())
            return Single.just(Status.Error<ApiResponse<Any>>(data = null) as Status<ApiResponse<Any>>)

        // The id is sent as a one-element teamsIDs list in deleteTeams.
        return deleteTeams(favoriteTeam.id.toInt())
    }

    private fun deleteTeams(teamId: Int): Single<Status<ApiResponse<Any>>> {
        // Same operator order as the load chain: progress toggles around the repository call, then
        // status mapping. Any failure becomes an Error status, so the Single does not fail.
        return favoriteRepository.deleteFavorite(
            FavoriteRequest(
                teamsIDs = listOf(teamId)
            )
        )
            .doOnSubscribe { onDeleteTeamsSubscribe() }
            .doOnError { onDeleteTeamsError(it) }
            .doOnSuccess { onDeleteTeamsSuccess() }
            .map { mapTeamsDelete(it) }
            .onErrorReturn { onTeamsDeleteErrorReturn(it) }
    }

    private fun onTeamsDeleteErrorReturn(it: Throwable): Status<ApiResponse<Any>> {
        it.printStackTrace()
        return Status.Error(data = null)

    }

    private fun onDeleteTeamsSuccess() {
        shouldShowDeletingProgress(false)

    }

    private fun onDeleteTeamsError(it: Throwable) {
        shouldShowDeletingProgress(false)
        it.printStackTrace()

    }

    private fun onDeleteTeamsSubscribe() {
        shouldShowDeletingProgress(true)

    }

    /**
     * Unlike the load chain, nothing here is emitted on a subject or cached. Callers act on the
     * returned status themselves.
     */
    private fun mapTeamsDelete(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        val statusCode = validateResponse(statusResponse)
        val statusDataResponse = when (statusCode) {
            StatusCode.VALID -> onTeamsDeleteStatusCodeValid(statusResponse)
            StatusCode.NO_NETWORK -> onTeamsDeleteNoNetWork()
            StatusCode.SERVER_ERROR -> onTeamsDeleteServerError(statusResponse)
            else -> onTeamsDeleteOtherStatusCode()
        }
        return statusDataResponse
    }

    /**
     * Non-valid outcomes only toast and return Idle, leaving success handling to the Success
     * status.
     */
    private fun onTeamsDeleteOtherStatusCode(): Status<ApiResponse<Any>> {
        showToast(context.getString(R.string.someThingWentWrong))
        return Status.Idle(null)
    }

    private fun onTeamsDeleteServerError(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            showToast(statusResponse.data?.message!!)
        } else
            showToast(context.getString(R.string.someThingWentWrong))
        return Status.Idle(null)
    }

    private fun onTeamsDeleteNoNetWork(): Status<ApiResponse<Any>> {
        showToast(context.getString(R.string.noNetwork))
        return Status.Idle(null)
    }

    private fun onTeamsDeleteStatusCodeValid(it: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        return Status.Success(it.data)
    }


}
