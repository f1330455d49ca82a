/*
 * Runs a favorites wizard: step changes go onto stepsObservable, and a submission either finishes
 * the wizard when no IDs were chosen or sends them through the repository. While the add request
 * runs, its callbacks set the base class's progress and error flags. Each outcome becomes a Status
 * that is pushed to editFavoriteSubject, and the submit stream reads it back from there. Pending
 * repository calls are cancelled before each add and when the view is destroyed.
 */
package com.ixnonix.ihf.ui.favorites

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.FavoriteSteps
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class FavoriteViewModel(val context: Context, val favoritesRepository: FavoritesRepository) :
    BaseViewModel() {

    /**
     * Holds the latest submission outcome; as a BehaviorSubject it replays that value to a late
     * subscriber, so take(1) after the Completable finishes still receives the status pushed
     * during the request.
     */
    private val editFavoriteSubject = BehaviorSubject.create<Status<ApiResponse<Any>>>()
    /**
     * The current wizard step; a new subscriber gets the last step at once.
     */
    val stepsObservable = BehaviorSubject.create<FavoriteSteps>()

    fun submitFavoriteIds(request: FavoriteRequest): Observable<Status<ApiResponse<Any>>> {
        // If request is empty (skip) then the wizard finishes and the status subject is returned without starting a request
        // Else observable will return stream of task status results (loading, error, success, etc) as usual.
        return if (request.competitionsIDs.isNullOrEmpty() &&
            request.teamsIDs.isNullOrEmpty()
        ) {
            onSkipClick()
            editFavoriteSubject.hide()
        } else {
            // Once addAllFavoriteList completes, the stream emits the status it pushed to
            // editFavoriteSubject and ends, since the Completable itself emits no items and turns
            // errors into a Status.Error.
            addAllFavoriteList(request).andThen(editFavoriteSubject.take(1))
        }
    }

    private fun addAllFavoriteList(favoriteRequest: FavoriteRequest): Completable {
        showProgress(true)
        favoritesRepository.cancelAPIs()
        // Order matters: doOnError runs before onErrorReturn turns the failure into a Status, so
        // both the error flags and the subject update happen. map runs only on success, and
        // ignoreElement drops the value because callers read it from editFavoriteSubject.
        return favoritesRepository
            .addToFavorite(favoriteRequest)
            .doOnSubscribe { onAddAllFavoriteSubscribe() }
            .doOnError { onAddAllFavoriteError(it) }
            .doOnSuccess { onAddAllFavoriteSuccess() }
            .map { mapAddAllFavoriteResponse(it) }
            .onErrorReturn { onErrorReturn(it) }
            .ignoreElement()
    }

    /**
     * Used on failure: it pushes a Status.Error to the subject and returns another, so the chain
     * completes instead of erroring.
     */
    private fun onErrorReturn(throwable: Throwable?): Status<ApiResponse<Any>> {
        showProgress(false)
        throwable?.printStackTrace()
        editFavoriteSubject.onNext(Status.Error())
        return Status.Error()
    }

    private fun mapAddAllFavoriteResponse(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        // The code from validateResponse picks the branch. Any code other than VALID, NO_NETWORK
        // or SERVER_ERROR keeps the original status and only raises the error flag.
        val finalResponse = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onStatusCodeValid(statusResponse)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> {
                onOtherStatusCode()
                statusResponse
            }
        }
        // Progress is cleared and the result is published in every branch.
        showProgress(false)
        editFavoriteSubject.onNext(finalResponse)
        return finalResponse
    }

    private fun onOtherStatusCode() {
        shouldShowError(true)
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<Any>>): Status.ServerError<ApiResponse<Any>> {
        shouldShowError(true)
        // A null data object and an empty message both fall back to the someThingWentWrong string.
        return if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            // show server error message
            Status.ServerError(statusResponse.data?.message.toString())
        } else {
            // show someThingWentWrong
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        }
    }

    private fun onStatusCodeNoNetWork(): Status.NoNetwork<ApiResponse<Any>> {
        shouldShowError(true)
        return Status.NoNetwork()
    }

    /**
     * Only a VALID response stops the wizard from being shown again on this path.
     */
    private fun onStatusCodeValid(statusResponse: Status<ApiResponse<Any>>): Status.Success<ApiResponse<Any>> {
        shouldShowError(false)
        // Set Show Wizard Flag
        favoritesRepository.setShouldShowWizard(false)
        return Status.Success(statusResponse.data)
    }

    private fun onAddAllFavoriteSuccess() {
        showProgress(false)
        shouldShowError(false)
    }

    private fun onAddAllFavoriteError(error: Throwable?) {
        showProgress(false)
        shouldShowError(true)
        error?.printStackTrace()
    }

    private fun onAddAllFavoriteSubscribe() {
        showProgress(true)
        shouldShowError(false)
    }

    override fun onViewDestroy() {
        favoritesRepository.cancelAPIs()
    }

    fun onTeamsNextClick() {
        stepsObservable.onNext(FavoriteSteps.COMPETITIONS)
    }

    fun onPreviousClick() {
        stepsObservable.onNext(FavoriteSteps.TEAMS)
    }

    /**
     * submitFavoriteIds also calls this for an empty request, so skipping and an empty submit both
     * turn the wizard flag off and move to FINISH.
     */
    fun onSkipClick() {
        favoritesRepository.setShouldShowWizard(false)
        stepsObservable.onNext(FavoriteSteps.FINISH)
    }

    fun getSelectedIds(
        allTeamsList: Observable<ArrayList<String>>,
        allCompetitionsList: Observable<ArrayList<String>>
    ): Single<FavoriteRequest> {
        // Takes only the first emission of each list; if either source completes without one, the
        // Single errors. A non-numeric ID makes toInt throw and fails the Single. Competitions go
        // in first: teams ["7"] and competitions ["3","4"] give competition IDs [3,4] and team IDs
        // [7].
        return Single.zip(
            allTeamsList.firstOrError(),
            allCompetitionsList.firstOrError(),
            BiFunction<ArrayList<String>, ArrayList<String>, FavoriteRequest> { teamIds, compIds ->
                FavoriteRequest(
                    compIds.map { it.toInt() },
                    teamIds.map { it.toInt() }
                )
            })
    }
}
