/*
 * Fetches one player's details within the current competition and turns the repository's Status
 * into the status the screen shows. On the first call, getPlayerDetails merges the BehaviorSubject
 * with a Completable that runs the request. Each mapped outcome is both pushed into the subject
 * and stored in savedStatusResponse. Later calls replay the stored status instead of requesting
 * again. Progress and error flags are set through the inherited showProgress and shouldShowError
 * helpers, and onViewDestroy cancels repository calls.
 */
package com.ixnonix.ihf.ui.teams.player

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class PlayerProfileViewModel constructor(
    val context: Context,
    val repository: PlayerRepository,
    val playerId: String?
) : BaseViewModel() {
    /**
     * A BehaviorSubject hands its latest status to each new subscriber, and it never completes, so
     * streams built on it stay open.
     */
    private val playerObservable: BehaviorSubject<Status<ApiResponse<Player>>> = BehaviorSubject.create()
    /**
     * Every branch of mapDataStatus sets this cache, and it is never cleared.
     */
    private var savedStatusResponse: Status<ApiResponse<Player>>? = null


    fun getPlayerDetails(): Observable<Status<ApiResponse<Player>>> {
        // With no cache, the subject is merged with the request Completable, which emits nothing
        // but runs the request when subscribed. With a cache, the stored status is pushed again,
        // and hide() returns a plain Observable.
        return if (savedStatusResponse == null) {
            playerObservable.mergeWith(getPlayersDetails())
        } else {
            playerObservable.onNext(savedStatusResponse!!)
            playerObservable.hide()
        }
    }

    /**
     * Order matters here. doOnSuccess sits before onErrorReturn, so it runs only for a real
     * success, while a failure runs doOnError and is then replaced by Status.Error(). That value
     * still passes through map like any response.
     */
    private fun getPlayersDetails(): Completable {
        // The player is asked for within the current competition, like the team screens do.
        return repository.getPlayerDetails(Constants.Network.CURRENT_COMPETITION, playerId)
            .doOnSubscribe { handleDoOnSubscribe() }
            .doOnSuccess { handleDoOnSuccess() }
            .doOnError { error -> handleDonOnError(error) }
            .onErrorReturn { handleOnErrorReturn() }
            .map { playerResponse -> mapDataStatus(playerResponse) }
            .ignoreElement()
    }

    private fun mapDataStatus(playerResponse: Status<ApiResponse<Player>>): Status<ApiResponse<Player>> {
        var statusResponse: Status<ApiResponse<Player>>

        // Each branch builds the status for one result of the inherited validateResponse and sets
        // both the error flag and the cache.
        when (validateResponse(playerResponse)) {
            StatusCode.VALID -> {
                statusResponse = validatePlayerResponse(playerResponse)
            }
            StatusCode.NO_NETWORK -> {
                statusResponse = handleNoNetworkStatus()
            }
            StatusCode.SERVER_ERROR -> {
                statusResponse = handleServerErrorStatus(playerResponse)
            }
            else -> statusResponse = otherStatus()
        }
        playerObservable.onNext(statusResponse)
        return statusResponse
    }

    private fun validatePlayerResponse(playerResponse: Status<ApiResponse<Player>>): Status<ApiResponse<Player>> {
        val statusResponse: Status<ApiResponse<Player>>
        // Success is produced only when result is non-null; a response without one becomes
        // Status.Error().
        if (playerResponse.data?.result != null) {
            shouldShowError(false)
            statusResponse = Status.Success(playerResponse.data)
            savedStatusResponse = statusResponse
        } else {
            shouldShowError(true)
            statusResponse = Status.Error()
            savedStatusResponse = statusResponse
        }
        return statusResponse
    }

    private fun handleServerErrorStatus(playerResponse: Status<ApiResponse<Player>>): Status<ApiResponse<Player>> {
        val statusResponse: Status<ApiResponse<Player>>
        shouldShowError(true)
        // A non-empty serverMessage selects the message text from the response body; otherwise the
        // localized fallback string is used.
        if (!TextUtils.isEmpty(playerResponse.serverMessage)) {
            statusResponse = Status.ServerError(playerResponse.data?.message.toString())
        } else {
            statusResponse = Status.ServerError(context.getString(R.string.someThingWentWrong))
        }
        savedStatusResponse = statusResponse
        return statusResponse
    }

    private fun handleNoNetworkStatus(): Status<ApiResponse<Player>> {
        val statusResponse: Status<ApiResponse<Player>>
        shouldShowError(true)
        statusResponse = Status.NoNetwork()
        savedStatusResponse = statusResponse
        return statusResponse
    }

    private fun otherStatus(): Status<ApiResponse<Player>> {
        val statusResponse: Status<ApiResponse<Player>>
        shouldShowError(true)
        statusResponse = Status.Error()
        savedStatusResponse = statusResponse
        return statusResponse
    }


    /**
     * Pushes an Error into the subject directly. The returned Error is then mapped by
     * mapDataStatus, so a failed request emits two statuses.
     */
    private fun handleOnErrorReturn(): Status<ApiResponse<Player>> {
        playerObservable.onNext(Status.Error())
        return Status.Error()
    }


    /**
     * Progress is hidden here because doOnSuccess does not run on failure.
     */
    private fun handleDonOnError(error: Throwable) {
        shouldShowError(true)
        showProgress(false)
        error.printStackTrace()
    }


    private fun handleDoOnSuccess() {
        shouldShowError(false)
        showProgress(false)
    }

    private fun handleDoOnSubscribe() {
        showProgress(true)
        shouldShowError(false)
    }

    /**
     * The subject and cache are kept, so a view created later gets the stored status without a new
     * request.
     */
    public override fun onViewDestroy() {
        repository.cancelAPIs()

    }

}
