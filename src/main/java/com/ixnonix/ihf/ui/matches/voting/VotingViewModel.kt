/*
 * Loads voting data for one match, keeps the last mapped status in savedStatusResponse and
 * publishes results through BehaviorSubjects, which replay their latest value to late subscribers.
 * getVotingResults replays the saved status when one exists, and otherwise merges votingObservable
 * with a network fetch; refreshVotingResultResponse runs the same fetch with pull-to-refresh
 * progress. Each fetched response goes through mapVotingResultsStatus, which picks a status and
 * uses noSavedData to choose between a full-screen error and a toast. vote posts a request,
 * records the vote in the repository cache when it is valid, and maps the reply to a status.
 */
package com.ixnonix.ihf.ui.matches.voting

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.data.models.voting.VotingRequest
import com.ixnonix.ihf.data.models.voting.VotingResponse
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/**
 * matchId may be null; then emitPlayersList publishes nothing and onPlayerVoted only shows a
 * toast.
 */
class VotingViewModel(
        val context: Context,
        val votingRepository: VotingRepository,
        val matchId: String?) : BasePullToRefreshViewModel() {

    /**
     * Null until a response is mapped; noSavedData reads it to choose error screen or toast, and
     * getVotingResults replays it instead of fetching.
     */
    private var savedStatusResponse: Status<ApiResponse<VotingResponse>>? = null
    private val votingObservable = BehaviorSubject.create<Status<ApiResponse<VotingResponse>>>()
    /**
     * First is the repository's isVoted answer for matchId, second is the player list with voted
     * flags set from the cache.
     */
    val playersObservable = BehaviorSubject.create<Pair<Boolean, Status<ArrayList<Player>>>>()
    val validatedPlayerObservable = BehaviorSubject.create<VotingRequest>()
    val votingResults = BehaviorSubject.create<VotingResponse>()
    /**
     * Set to true when vote is called and back to false once any vote or results reply is mapped.
     */
    val disableClicking = BehaviorSubject.create<Boolean>()
    val votingLoadingObservable = BehaviorSubject.create<Boolean>()

    /**
     * With a saved status nothing is fetched: the saved value is re-emitted, plus players or
     * results when it is an active SUCCESS. Without one, the Completable fetch is merged in, and
     * its result reaches subscribers because mapVotingResultsStatus pushes into votingObservable.
     */
    fun getVotingResults(): Observable<Status<ApiResponse<VotingResponse>>> {
        return if (savedStatusResponse != null) {
            if (savedStatusResponse?.statusCode == StatusCode.SUCCESS &&
                    savedStatusResponse?.data?.result?.isVotingActive() != null && savedStatusResponse?.data?.result?.isVotingActive()!!) {
                when {
                    // A non-empty player list wins; results are emitted only when the list is null
                    // or empty.
                    savedStatusResponse?.data?.result?.players.isNullOrEmpty().not() -> {
                        emitPlayersList(savedStatusResponse?.data?.result?.players!!)
                    }
                    savedStatusResponse?.data?.result != null -> {
                        emitVotingResults(savedStatusResponse?.data?.result!!)
                    }
                }
            }
            votingObservable.onNext(savedStatusResponse!!)
            return votingObservable.hide()
        } else votingObservable.mergeWith(getVotingResultsResponse(ProgressTypes.MAIN_PROGRESS))

    }

    fun refreshVotingResultResponse(): Completable {
        return getVotingResultsResponse(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * The Completable emits no value, so callers get the outcome only through votingObservable and
     * the other subjects. doOnError runs before onErrorReturn, so progress is hidden and the error
     * screen or toast chosen before the fallback value is built.
     */
    private fun getVotingResultsResponse(progressTypes: ProgressTypes): Completable {
        return this.votingRepository.getVotingResults(Constants.Network.CURRENT_COMPETITION, matchId)
                .doOnSubscribe { handleDoOnSubscribe(progressTypes) }
                .doOnSuccess { handleDoOnSuccess(progressTypes) }
                .doOnError { handleDoOnError(it, progressTypes) }
                .onErrorReturn {
                    // The fallback is pushed here and then still passes through the map step, so
                    // subscribers can receive a second status from mapVotingResultsStatus.
                    votingObservable.onNext(Status.Error())
                    Status.Error()
                }
                .map { mapVotingResultsStatus(it, progressTypes) }
                .ignoreElement()
    }

    /**
     * disableClicking goes true at call time, before subscription, and returns to false on both
     * the error and success paths below.
     */
    fun vote(votingRequest: VotingRequest): Single<Status<ApiResponse<Any>>> {
        disableClicking.onNext(true)
        return this.votingRepository.vote(Constants.Network.CURRENT_COMPETITION, votingRequest)
                .doOnSubscribe {
                    votingLoadingObservable.onNext(true)
                    shouldShowError(false)
                }
                .doOnSuccess {
                    shouldShowError(false)
                    votingLoadingObservable.onNext(false)
                }
                .doOnError {
                    // With nothing on screen a full error state is shown; with players or a winner
                    // displayed only a toast appears.
                    if (noSavedData())
                        shouldShowError(true)
                    else
                        showToast(context.getString(R.string.someThingWentWrong))
                    votingLoadingObservable.onNext(false)
                    it.printStackTrace()
                }.onErrorReturn {
                    disableClicking.onNext(false)
                    Status.Error()
                }.map {
                    disableClicking.onNext(false)
                    return@map when (validateResponse(it)) {
                        StatusCode.VALID -> {
                            // Recording the vote lets emitPlayersList mark this player as voted on
                            // the next emission.
                            votingRepository.updateCashList(votingRequest.playerId, votingRequest.matchId)
                            Status.Success()
                        }
                        StatusCode.NO_NETWORK -> {
                            Status.NoNetwork()
                        }
                        StatusCode.SERVER_ERROR -> {
                            // The server text is preferred; an empty one falls back to the generic
                            // message, with tryAgainLater in both cases.
                            if (!TextUtils.isEmpty(it.serverMessage))
                                Status.ServerError(it.serverMessage, R.string.tryAgainLater)
                            else
                                Status.ServerError(context.getString(R.string.someThingWentWrong), R.string.tryAgainLater)

                        }
                        else -> {
                            Status.Error()
                        }

                    }
                }
    }

    /**
     * Clicking is re-enabled first, then the status is chosen by validateResponse. For example,
     * NO_NETWORK while players are shown gives a toast and Idle, leaving savedStatusResponse as it
     * was; with nothing shown, NoNetwork is saved and shown.
     */
    private fun mapVotingResultsStatus(votingResponse: Status<ApiResponse<VotingResponse>>, progressTypes: ProgressTypes): Status<ApiResponse<VotingResponse>> {
        disableClicking.onNext(false)
        return when (validateResponse(votingResponse)) {
            StatusCode.VALID -> {
                validateVotingResponse(votingResponse, progressTypes)
            }
            StatusCode.NO_NETWORK -> {
                if (noSavedData()) {
                    shouldShowError(true)
                    Status.NoNetwork<ApiResponse<VotingResponse>>().also { savedStatusResponse = it }
                } else {
                    shouldShowError(false)
                    showToast(context.getString(R.string.noNetwork))
                    Status.Idle<ApiResponse<VotingResponse>>(null)
                }
            }
            StatusCode.SERVER_ERROR -> {
                onServerError(votingResponse)
            }
            else -> {
                if (noSavedData()) {
                    shouldShowError(true)
                    Status.Error<ApiResponse<VotingResponse>>().also { savedStatusResponse = it }
                } else {
                    showToast(context.getString(R.string.someThingWentWrong))
                    Status.Idle<ApiResponse<VotingResponse>>()
                }
            }
        }.also { votingObservable.onNext(it) }
    }

    /**
     * A null result saves ERROR. No winner and no players saves NO_DATA. Otherwise, with no winner
     * the players are emitted, and with a winner the filtered results are. In both of those cases
     * a Success carrying the data is saved.
     */
    private fun validateVotingResponse(votingResponse: Status<ApiResponse<VotingResponse>>, progressTypes: ProgressTypes): Status<ApiResponse<VotingResponse>> {
        return if (votingResponse.data?.result != null) {
            when {
                votingResponse.data?.result?.winnerPlayer == null &&
                        votingResponse.data?.result?.players.isNullOrEmpty() -> {
                    // This saved status has no data, so noSavedData stays true and later failures
                    // still show the error screen.
                    savedStatusResponse = Status(
                            statusCode = StatusCode.NO_DATA)
                    shouldShowError(true)
                    Status.NoData()
                }
                else -> {
                    when {
                        votingResponse.data?.result?.winnerPlayer == null -> {
                            votingResponse.data?.result?.players?.let { playersList ->
                                if (playersList.isNotEmpty()) {
                                    // Clear-data is signalled before the new list is published.
                                    updateClearData(true)
                                    emitPlayersList(playersList)
                                } else {
                                    updateClearData(false)
                                }
                            }
                        }
                        else -> {
                            if (votingResponse.data?.result != null) {
                                updateClearData(true)
                                emitVotingResults(votingResponse.data?.result!!)
                            } else {
                                updateClearData(false)
                            }
                        }
                    }
                    Status.Success(data = votingResponse.data).also { savedStatusResponse = it }
                }
            }
        } else {
            shouldShowError(true)
            Status<ApiResponse<VotingResponse>>(StatusCode.ERROR).also { savedStatusResponse = it }
        }
    }

    // Marks the players already voted for in this match, based on the cached votes
    private fun emitPlayersList(playersList: ArrayList<Player>) {
            // For each player the cached votes are searched for a matching playerId and this
            // matchId. For example, a cached entry (p7, m1) with matchId m1 sets voted on player
            // p7. The cache is read again for every player.
            for ((index, currentValue) in playersList.withIndex()) {
                val cashedItem = votingRepository.getCashedList().takeIf { !it.isNullOrEmpty() }?.firstOrNull {
                    currentValue.id == it.playerId && it.matchId == matchId
                }
                cashedItem?.let {
                    currentValue.voted = true
                    playersList[index] = currentValue
                }
            }
            // Nothing is published when matchId is null.
            matchId?.let { playersObservable.onNext(votingRepository.isVoted(it) to (Status(StatusCode.SUCCESS, playersList))) }
    }

    private fun emitVotingResults(votingResult: VotingResponse) {
        votingResults.onNext(getFilteredVotingResults(votingResult))
    }

    private fun getFilteredVotingResults(votingResult: VotingResponse): VotingResponse {
        // The winner is removed from the players list. For example, players p1, p2, p3 with winner
        // p2 become p1, p3. A null list stays null.
        return votingResult.copy(players = (votingResult.players?.filter { it.id != votingResult.winnerPlayer?.id } as ArrayList<Player>?))
    }

    private fun onServerError(votingResponse: Status<ApiResponse<VotingResponse>>): Status<ApiResponse<VotingResponse>> {
        // A completed-vote status with a result counts as success: the results are shown, but the
        // saved status carries no data.
        if (votingResponse.data?.status == Constants.Network.STATUS_COMPLETE_VOTE) {
            if (votingResponse.data?.result != null) {
                emitVotingResults(votingResponse.data?.result!!)
                savedStatusResponse = Status(
                        statusCode = StatusCode.SUCCESS)
                return savedStatusResponse!!
            }
            // Without a result, the earlier saved response is returned when there is one.
            savedStatusResponse?.let { return it }
        }
        // With nothing on screen the server message, or a generic text when it is empty, becomes
        // the saved error state; otherwise a toast is shown and Idle is returned without saving.
        savedStatusResponse = if (noSavedData()) {
            shouldShowError(true)
            if (!TextUtils.isEmpty(votingResponse.data?.message)) {
                votingResponse.data?.message.toString().let { Status.ServerError(it) }
            } else {
                Status.ServerError(context.getString(R.string.someThingWentWrong))
            }
        } else {
            shouldShowError(false)
            if (!TextUtils.isEmpty(votingResponse.data?.message)) {
                showToast(votingResponse.data?.message!!)
            } else {
                showToast(context.getString(R.string.someThingWentWrong))
            }
            return Status.Idle()
        }
        return savedStatusResponse!!
    }

    /**
     * Runs on a failed fetch before onErrorReturn supplies its fallback.
     */
    private fun handleDoOnError(it: Throwable, progressTypes: ProgressTypes) {
        if (noSavedData())
            shouldShowError(true)
        else
            showToast(context.getString(R.string.someThingWentWrong))
        shouldShowProgress(false, progressTypes)
        it.printStackTrace()
    }

    private fun handleDoOnSuccess(progressTypes: ProgressTypes) {
        shouldShowError(false)
        shouldShowProgress(false, progressTypes)
    }

    /**
     * Clears any error and shows the spinner that matches the progress type.
     */
    private fun handleDoOnSubscribe(progressTypes: ProgressTypes) {
        shouldShowError(false)
        shouldShowProgress(true, progressTypes)
    }

    /**
     * A vote request is built only when both the player id and matchId are present.
     */
    fun onPlayerVoted(model: Player?) {
        if (model?.id != null && matchId != null) {
            validatedPlayerObservable.onNext(VotingRequest(matchId, model.id))
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
        }
    }

    /**
     * True when nothing is saved, or the saved status has neither players nor a winner. A saved
     * ERROR, NO_DATA or data-less SUCCESS therefore counts as no data.
     */
    private fun noSavedData(): Boolean = (savedStatusResponse?.data?.result?.players.isNullOrEmpty() && savedStatusResponse?.data?.result?.winnerPlayer == null)

    private fun updateClearData(clearData: Boolean) {
        clearData(clearData)
    }

    /**
     * Pending repository calls are cancelled when the view goes away, after the base cleanup.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        this.votingRepository.cancelAPIs()
    }
}
