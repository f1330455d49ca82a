/*
 * Loads the trophy competition list and publishes each resulting Status on a BehaviorSubject,
 * while driving the main spinner, the pull-to-refresh state, the error view and toasts.
 * getCompetitionListing runs the repository call, and its map step sorts the response into a
 * status and pushes it into the subject, so the returned Completable carries no data.
 * savedStatusResponse remembers the last state that can be shown. While it holds a list, failures
 * only show a toast and emit Idle; while it has none, failures put an error status on the screen.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_list

import android.content.Context
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class CompetitionTrophyViewModel(val context: Context,
                                 private val repository: CompetitionTrophyRepository) : BaseViewModel() {
    /**
     * Emits the tapped competition only after its id is stored in
     * Constants.Network.CURRENT_COMPETITION.
     */
    var navigateToTrophyHomeObservable: PublishSubject<Competition> = PublishSubject.create()
    var shouldEnableRefreshObservable: PublishSubject<Boolean> = PublishSubject.create()

    private var savedStatusResponse: Status<ApiResponse<ArrayList<Competition>>>? = null
    private val competitionListingSubject: BehaviorSubject<Status<ApiResponse<ArrayList<Competition>>>> = BehaviorSubject.create()

    fun getCompetitionsList(): Observable<Status<ApiResponse<ArrayList<Competition>>>> {
        // With nothing saved, subject emissions are merged with a new main-progress load.
        // Otherwise the saved status, even an error one, is pushed again and no request is made.
        return with(savedStatusResponse) {
            if (this == null) {
                competitionListingSubject.mergeWith(getCompetitionListing(ProgressTypes.MAIN_PROGRESS))
            } else {
                competitionListingSubject.onNext(this)
                competitionListingSubject.hide()
            }
        }
    }

    /**
     * Completes when the pull-to-refresh load ends; the new list arrives through the subject from
     * getCompetitionsList, not through this Completable.
     */
    fun refreshCompetitionsList(): Completable {
        return getCompetitionListing(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    fun onCompetitionItemClicked(competition: Competition?) {
                if (competition != null && !competition.competitionId.isNullOrEmpty()) {
                    // The id is set before emitting, so code reacting to the navigation already
                    // sees the selected competition.
                    Constants.Network.CURRENT_COMPETITION=competition.competitionId
                    navigateToTrophyHomeObservable.onNext(competition)
                } else {
                    showToast(context.getString((R.string.someThingWentWrong)))
            }
    }

    private fun getCompetitionListing(progressTypes: ProgressTypes): Completable {
        // Order matters here. doOnError sits before map, so it sees only repository errors, and
        // such an error passes through onErrorHandler and then onErrorReturn. onErrorReturn also
        // catches failures thrown inside map, by which point doOnSuccess has already hidden the
        // progress.
        return repository.getCompetitions().doOnSubscribe {
            onSubscribeHandler(progressTypes)
        }.doOnError { error: Throwable ->
            onErrorHandler(error, progressTypes)
        }.doOnSuccess {
            onSuccessHandler(progressTypes)
        }.map {
            mapCompetitionsListingResponse(it, progressTypes)
        }.onErrorReturn {
            onErrorReturn(it)
        }.ignoreElement()
    }

    private fun onSubscribeHandler(progressTypes: ProgressTypes) {
        if (progressTypes == ProgressTypes.MAIN_PROGRESS) {
            showProgressWithType(true)
        } else {
            showProgressWithType(false)
        }
        shouldShowError(false)
    }

    /**
     * On a main load this shows the main spinner and emits false for refresh. On pull-to-refresh
     * it hides the main spinner and emits true.
     */
    private fun showProgressWithType(showMain: Boolean) {
        showProgress(showMain)
        shouldEnableRefreshObservable.onNext(!showMain)
    }

    private fun disableProgressWithType(progressTypes: ProgressTypes) {
        if (progressTypes == ProgressTypes.MAIN_PROGRESS) {
            showProgress(false)
        } else {
            shouldEnableRefreshObservable.onNext(false)
        }
    }

    private fun onErrorHandler(error: Throwable, progressTypes: ProgressTypes) {
        error.printStackTrace()

        disableProgressWithType(progressTypes)

        // Only a screen with no saved list gets the full error view; otherwise the list stays and
        // a toast reports the failure.
        if (hasNoSavedData()) {
            shouldShowError(true)
        } else {
            val text = context.getString(R.string.someThingWentWrong)
            showToast(text)
        }
    }

    private fun onSuccessHandler(progressTypes: ProgressTypes) {
        disableProgressWithType(progressTypes)
        shouldShowError(false)
    }

    private fun onErrorReturn(error: Throwable): Status<ApiResponse<ArrayList<Competition>>> {
        error.printStackTrace()
        // Pushes Error into the subject itself, because the map step, which normally emits, did
        // not complete.
        if (hasNoSavedData()) {
            competitionListingSubject.onNext(Status.Error())
        } else {
            val text = context.getString(R.string.someThingWentWrong)
            showToast(text)
        }
        return Status.Error()
    }

    private fun mapCompetitionsListingResponse(status: Status<ApiResponse<ArrayList<Competition>>>,
                                                   progressTypes: ProgressTypes): Status<ApiResponse<ArrayList<Competition>>> {
        val statusCode: StatusCode = validateResponse(status)
        val statusResponse = when (statusCode) {
            StatusCode.VALID -> {
                validCompetitionsListingResponse(status, progressTypes)
            }
            StatusCode.SERVER_ERROR -> {
                onServerError(status)
            }
            StatusCode.NO_NETWORK -> {
                onNoNetwork()
            }
            else -> {
                onOtherStatusCode()
            }
        }

        // Every branch is emitted, including Idle, which is returned when a list is already saved
        // and carries no data.
        competitionListingSubject.onNext(statusResponse)

        return statusResponse
    }

    private fun validCompetitionsListingResponse(status: Status<ApiResponse<ArrayList<Competition>>>,
                                                 progressTypes: ProgressTypes): Status<ApiResponse<ArrayList<Competition>>> {
        // An empty result on pull-to-refresh always replaces the saved state with NoData. On a
        // main load it does so only when nothing was saved; otherwise it shows a toast and returns
        // Idle.
        if (status.data?.result.isNullOrEmpty()) {
            return when {

                progressTypes == ProgressTypes.PULL_TO_REFRESH_PROGRESS -> {
                    shouldShowError(true)
                    savedStatusResponse = Status.NoData()
                    Status.NoData()
                }

                hasNoSavedData() -> {
                    shouldShowError(true)
                    savedStatusResponse = Status.NoData()
                    Status.NoData()
                }

                else -> {
                    val text = context.getString((R.string.noItems))
                    showToast(text)
                    Status.Idle(null)
                }
            }
        }

        // The saved status receives the merged list, while the emitted Success carries only this
        // response's data.
        updateSavedStatusResponse(status, progressTypes)
        shouldShowError(false)

        return Status.Success(status.data)
    }

    private fun onNoNetwork(): Status<ApiResponse<ArrayList<Competition>>> {
        return when {

            hasNoSavedData() -> {
                shouldShowError(true)
                // NoNetwork(null) is saved but has no result, so hasNoSavedData stays true and the
                // next failure again yields a full error status.
                val noNetworkStatus = Status.NoNetwork<ApiResponse<ArrayList<Competition>>>(null)
                savedStatusResponse = noNetworkStatus
                noNetworkStatus
            }

            else -> {
                val text = context.getString((R.string.noNetwork))
                showToast(text)
                Status.Idle(null)
            }
        }
    }

    private fun onServerError(status: Status<ApiResponse<ArrayList<Competition>>>): Status<ApiResponse<ArrayList<Competition>>> {
        return when {

            hasNoSavedData() -> {
                shouldShowError(true)
                // Uses the server's message when present, else the generic string; for example, an
                // empty message gives a ServerError with the someThingWentWrong text.
                val text: Status<ApiResponse<ArrayList<Competition>>> = if (!status.data?.message.isNullOrEmpty()) {
                    Status.ServerError(status.data?.message.toString())
                } else {
                    Status.ServerError(context.getString(R.string.someThingWentWrong))
                }
                savedStatusResponse = text
                text
            }

            else -> {
                if (!status.data?.message.isNullOrEmpty()) {
                    showToast(status.data?.message!!)
                } else {
                    val text = context.getString(R.string.someThingWentWrong)
                    showToast(text)
                }
                Status.Idle(null)
            }
        }
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Competition>>> {
        return when {

            hasNoSavedData() -> {
                shouldShowError(true)
                val text = Status.Error<ApiResponse<ArrayList<Competition>>>(R.string.someThingWentWrong, R.string.tryAgainLater, null)
                savedStatusResponse = text
                text
            }

            else -> {
                val text = context.getString(R.string.someThingWentWrong)
                showToast(text)
                Status.Idle(null)
            }
        }
    }

    private fun updateSavedStatusResponse(status: Status<ApiResponse<ArrayList<Competition>>>,
                                          progressTypes: ProgressTypes) {

        // Here this is the saved status before the update. The first three branches fill in
        // whichever part is missing, and the last two replace or extend the saved result list.
        with(savedStatusResponse) {
            when {

                this == null -> {
                    savedStatusResponse = status
                }

                this!!.data == null -> {
                    savedStatusResponse?.data = status.data
                }

                savedStatusResponse?.data?.result == null -> {
                    savedStatusResponse?.data?.result = status.data?.result
                }

                progressTypes == ProgressTypes.PULL_TO_REFRESH_PROGRESS -> {
                    clearData(true)
                    savedStatusResponse?.data?.result = status.data?.result
                }

                else -> {
                    clearData(false)
                    // The !! assume a non-empty result, which holds because
                    // validCompetitionsListingResponse returns early on an empty one.
                    savedStatusResponse?.data?.result?.addAll(status.data!!.result!!)
                }
            }
        }
        // Every branch leaves savedStatusResponse non-null, and rewrapping forces it to Success
        // even if an error or NoData status was saved before.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }

    /**
     * True when nothing is saved, or when the saved status has a null or empty result, as saved
     * error states with null data do.
     */
    private fun hasNoSavedData() = savedStatusResponse == null || savedStatusResponse?.data?.result.isNullOrEmpty()

    override fun onViewDestroy() {
        // Cancels the in-flight trophy request by its tag when the view is destroyed.
        repository.cancelAPIs()
    }
}
