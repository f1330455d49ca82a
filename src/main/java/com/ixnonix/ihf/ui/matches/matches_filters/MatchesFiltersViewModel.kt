/*
 * Loads the current competition's rounds and republishes each result through a BehaviorSubject, so
 * callers later get the last status without another request. The first fetchRounds call merges the
 * subject with a repository request. Later calls re-emit the saved status. Each outcome is mapped
 * to a Status (Success with an "all rounds" entry prepended, NoData, NoNetwork, ServerError, Error
 * or Idle), saved in savedRoundStatus and pushed to the subject. Failures show the full error
 * state only while no rounds are saved. Otherwise they show a toast and yield Idle.
 */
package com.ixnonix.ihf.ui.matches.matches_filters

import android.content.Context
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class MatchesFiltersViewModel(
    var mContext: Context,
    var currentSelectedRound: Round?,
    var repository: MatchesFilterRepository
) : BaseViewModel() {

    /**
     * Keeps the latest status and replays it to each new subscriber.
     */
    var roundListObservable: BehaviorSubject<Status<ApiResponse<ArrayList<Round>>>> =
        BehaviorSubject.create()

    /**
     * Null until a request finishes, and that is what makes fetchRounds start a network call.
     */
    private var savedRoundStatus: Status<ApiResponse<ArrayList<Round>>>? = null

    private var roundList: ArrayList<Round>? = null

    init {
        if (currentSelectedRound == null)
            // Uses the same id "-1" and title as the entry that insertAllRound prepends, so the
            // default selection stands for that entry.
            currentSelectedRound = Round("-1", mContext.getString(R.string.allRounds))
    }

    fun fetchRounds(): Observable<Status<ApiResponse<ArrayList<Round>>>> {

        // When nothing is saved, the returned stream carries both the subject's emissions and the
        // request's own result. hide() keeps callers from casting the stream back to the subject.
        return if (savedRoundStatus == null) roundListObservable.mergeWith(getRoundList()) else {
            // The cast is needed because savedRoundStatus is a mutable nullable property, so
            // Kotlin cannot smart-cast it.
            roundListObservable.onNext(savedRoundStatus as Status<ApiResponse<ArrayList<Round>>>)
            roundListObservable.hide()
        }
    }

    fun getSelectedRound(): Single<Round> {
        // The init block ensures this starts non-null.
        return Single.just(currentSelectedRound)
    }


    /**
     * Progress is shown on subscribe and hidden on success or error. Mapping runs only after
     * doOnSuccess has hidden it.
     */
    private fun getRoundList(): Single<Status<ApiResponse<ArrayList<Round>>>> {

        // Errors hide the progress first, then onErrorReturn turns them into Status.Error so
        // the stream does not fail.
        return repository.getCompetitionRounds(Constants.Network.CURRENT_COMPETITION)
            .doOnSubscribe { showProgress(true) }
            .doOnError { showProgress(false) }
            .doOnSuccess { showProgress(false) }
            .map { mapRoundList(it) }
            .onErrorReturn { onErrorReturnRounds(it) }


    }


    /**
     * Always returns Error, but saves and emits it on the subject only when no rounds are saved.
     * With saved rounds, the user only gets a toast.
     */
    private fun onErrorReturnRounds(throwable: Throwable?): Status<ApiResponse<ArrayList<Round>>> {
        throwable?.printStackTrace()
        if (hasNoSavedRounds()) {
            shouldShowError(true)
            onRoundStatusReadyToEmit(Status.Error())
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }

        return Status.Error()
    }

    private fun mapRoundList(statusResponse: Status<ApiResponse<ArrayList<Round>>>): Status<ApiResponse<ArrayList<Round>>> {
        var roundsData: Status<ApiResponse<ArrayList<Round>>>? = null
        // Any status code other than the three listed below falls through to onOtherStatusCode.
        val statusCode = validateResponse(statusResponse)

        roundsData = when (statusCode) {
            StatusCode.VALID -> onRoundValid(statusResponse)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        // Every branch's result is saved and pushed to the subject before it is handed back to the
        // request stream.
        onRoundStatusReadyToEmit(roundsData)
        return roundsData
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Round>>> {
        return if (hasNoSavedRounds()) {
            shouldShowError(true)
            Status.NoNetwork<ApiResponse<ArrayList<Round>>>(null).also {
                savedRoundStatus = it
            }
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle<ApiResponse<ArrayList<Round>>>(null)
        }

    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<Round>>>): Status<ApiResponse<ArrayList<Round>>> {
        return if (hasNoSavedRounds()) {
            shouldShowError(true)
            // The server's message is preferred. For example, a body message "Invalid season"
            // becomes ServerError("Invalid season"), while a null or empty message falls back to
            // the generic string.
            val status: Status<ApiResponse<ArrayList<Round>>> =
                if (!statusResponse.data?.message.isNullOrEmpty()) Status.ServerError(
                    statusResponse.data?.message.toString()
                ) else Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            //Save the data coming from Round to savedRoundStatus
            savedRoundStatus = status
            //Return the savedRoundStatus
            status
        } else {
            if (!statusResponse.data?.message.isNullOrEmpty()) showToast(statusResponse.data?.message!!) else showToast(
                mContext.getString(R.string.someThingWentWrong)
            )
            return Status.Idle<ApiResponse<ArrayList<Round>>>(null)

        }

    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Round>>> {
        return if (hasNoSavedRounds()) {
            shouldShowError(true)
            Status.Error<ApiResponse<ArrayList<Round>>>(
                R.string.someThingWentWrong,
                R.string.tryAgainLater,
                null
            ).also { savedRoundStatus = it }
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            return Status.Idle<ApiResponse<ArrayList<Round>>>(null)
        }
    }


    private fun onRoundStatusReadyToEmit(roundsData: Status<ApiResponse<ArrayList<Round>>>) {
        saveRoundsStatus(roundsData)
        roundListObservable.onNext(roundsData)
    }


    // Prepends the "all rounds" entry to the fetched round list
    private fun insertAllRound(data: Status<ApiResponse<ArrayList<Round>>>?) =
        data?.also {
            it.data?.result?.add(
                0,
                Round(
                    "-1",
                    mContext.getString(R.string.allRounds)
                )
            )
        }

    private fun saveRoundsStatus(roundsData: Status<ApiResponse<ArrayList<Round>>>) {
        savedRoundStatus = roundsData
    }


    private fun onRoundValid(statusResponse: Status<ApiResponse<ArrayList<Round>>>): Status<ApiResponse<ArrayList<Round>>> {

        // A null or empty result gives NoData, and the error flag is left as it was.
        return if (statusResponse.data?.result.isNullOrEmpty()) Status.NoData()
        else {
            savedRoundStatus = statusResponse
            shouldShowError(false)
            // insertAllRound adds to the response's own list, so [R1, R2] becomes [all rounds, R1,
            // R2] both here and in the saved status that shares the list.
            Status.Success(
                data = insertAllRound(statusResponse)?.data
            )
        }
    }


    /**
     * A null status, null data, or a null or empty result all count as having no saved rounds.
     */
    private fun hasNoSavedRounds() = savedRoundStatus?.data?.result.isNullOrEmpty()

    override fun onViewDestroy() {
        // Cancels the repository's pending calls when the view goes away.
        repository.cancelAPIs()
    }


}
