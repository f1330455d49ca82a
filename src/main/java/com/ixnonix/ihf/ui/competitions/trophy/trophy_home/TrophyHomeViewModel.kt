/*
 * Loads one competition's trophy map through TrophyHomeRepository and turns each response into a
 * Status that observers read from trophyMapSubject. worldCompetitionSubject carries the world
 * competition taken from a successful result. Every load runs through one Rx chain that toggles
 * the progress and error flags, sorts the response by status code and pushes the resulting status
 * into the subject. savedStatusResponse keeps the last lasting status. While it holds no result,
 * failures become full-screen states; once it holds one, failures only raise a toast and emit
 * Idle, so the shown content stays.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_home

import android.content.Context
import android.text.TextUtils

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.trophy.map.TrophyMap
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class TrophyHomeViewModel(
    var mContext: Context,
    private val trophyHomeRepository: TrophyHomeRepository,
    private val competitionId: String
) : BasePullToRefreshViewModel() {


    /**
     * A BehaviorSubject, so a new observer at once receives the latest status.
     */
    private var trophyMapSubject = BehaviorSubject.create<Status<ApiResponse<TrophyMap>>>()
    /**
     * Set by success, NoData, NoNetwork, ServerError and the other-code Error branch. It decides
     * whether getTrophyMap() replays or loads, and whether a failure is shown full screen or as a
     * toast.
     */
    private var savedStatusResponse: Status<ApiResponse<TrophyMap>>? = null
    private val worldCompetitionSubject = BehaviorSubject.create<Competition>()


    fun getWorldCompetitionSubject(): BehaviorSubject<Competition> {
        return worldCompetitionSubject
    }


    fun getTrophyMap(): Observable<Status<ApiResponse<TrophyMap>>> {
        // With nothing saved, subscribing merges the subject with the main-progress load, so the
        // request starts on subscription and its statuses arrive through the subject. Otherwise
        // the saved status is pushed again and no request is made.
        return if (savedStatusResponse == null) {
            trophyMapSubject.mergeWith(
                getTrophyMap(
                    competitionId, ProgressTypes.MAIN_PROGRESS
                )
            )
        } else {
            trophyMapSubject.onNext(savedStatusResponse!!)
            trophyMapSubject.hide()
        }
    }

    /**
     * Uses the id passed here, not the constructor's, with pull-to-refresh progress. Its statuses
     * reach observers only through trophyMapSubject.
     */
    fun refreshTrophyMapData(competitionId: String): Completable {
        return getTrophyMap(competitionId, ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }


    private fun getTrophyMap(
        competitionId: String,
        progressType: ProgressTypes
    ): Completable {
        // doOnSuccess runs before map, so a branch chosen in map can turn the error flag back on.
        // map also pushes the sorted status into the subject, and ignoreElement then discards it.
        return trophyHomeRepository
            .getTrophyMap(competitionId)
            .doOnSubscribe { onGetTrophyMapsSubscribe(progressType) }
            .doOnError { throwable -> onGetTrophyMapsError(throwable, progressType) }
            .doOnSuccess { onGetTrophyMapsSuccess(progressType) }
            .map { map -> mapTrophyMapsList(map, progressType) }
            .onErrorReturn { throwable -> onErrorReturn(throwable) }
            .ignoreElement()
    }

    /**
     * Reached by repository failures and by exceptions thrown inside map. savedStatusResponse is
     * left unchanged, so if nothing was saved, the next getTrophyMap() loads again.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<TrophyMap>> {
        throwable.printStackTrace()
        trophyMapSubject.onNext(Status.Error(data = null))
        return Status.Error(data = null)
    }

    private fun onGetTrophyMapsSuccess(
        progressType: ProgressTypes
    ) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetTrophyMapsError(
        throwable: Throwable,
        progressType: ProgressTypes
    ) {
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        throwable.printStackTrace()
    }

    private fun onGetTrophyMapsSubscribe(
        progressType: ProgressTypes
    ) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }


    private fun mapTrophyMapsList(
        statusResponse: Status<ApiResponse<TrophyMap>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<TrophyMap>> {
        // validateResponse comes from the base class. For example, NO_NETWORK with a saved result
        // shows a toast and emits Idle, leaving the shown map in place.
        return when (validateResponse(statusResponse)) {
            StatusCode.VALID -> {
                onTrophyMapsValid(statusResponse, progressType)
            }
            StatusCode.NO_NETWORK -> {
                onStatusCodeNoNetWork()
            }
            StatusCode.SERVER_ERROR -> {
                onStatusCodeServerError(statusResponse)
            }
            else -> {
                onOtherStatusCode()
            }
        }.also { status -> trophyMapSubject.onNext(status) }
    }

    private fun onOtherStatusCode(): Status<ApiResponse<TrophyMap>> {
        return if (isTrophyMapEmpty()){
            shouldShowError(true)
            Status.Error<ApiResponse<TrophyMap>>(data = null)
                .also { status -> savedStatusResponse = status }
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * Uses the server's message when it is non-empty and the generic string otherwise. Only the
     * empty-screen case stores the status.
     */
    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<TrophyMap>>): Status<ApiResponse<TrophyMap>> {
        return if (isTrophyMapEmpty()){
            shouldShowError(true)
            if(!TextUtils.isEmpty(statusResponse.data?.message)){
                Status.ServerError<ApiResponse<TrophyMap>>(
                    statusResponse.data?.message.toString()
                )
            } else {
                Status.ServerError<ApiResponse<TrophyMap>>(
                    mContext.getString(
                        R.string.someThingWentWrong))
            }.also {
                apiResponse ->  savedStatusResponse = apiResponse} }
        else {
            //Status.Idle + Show toast
            if(!TextUtils.isEmpty(statusResponse.data?.message)){
                showToast(statusResponse.data?.message!!)
            } else {
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
            Status.Idle(null)
        }
    }

    /**
     * With nothing on screen, NoNetwork is stored and shown full screen; otherwise only a toast is
     * shown.
     */
    private fun onStatusCodeNoNetWork(): Status<ApiResponse<TrophyMap>> {
         return if (isTrophyMapEmpty()) {
            shouldShowError(true)
            Status.NoNetwork<ApiResponse<TrophyMap>>(null)
                .also { status -> savedStatusResponse = status }
        } else {
            //Status.Idle + Show toast
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    /**
     * True unless a saved status carries a non-null result, which includes when nothing is saved
     * yet.
     */
    private fun isTrophyMapEmpty(): Boolean {
        return savedStatusResponse?.data?.result == null
    }

    private fun onTrophyMapsValid(
        response: Status<ApiResponse<TrophyMap>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<TrophyMap>> {
        //No Data
        if (response.data?.result == null) {
            // A valid response without a result becomes NoData only when nothing is on screen;
            // otherwise the earlier map is kept and Idle is emitted.
            return if (isTrophyMapEmpty()) {
                //NoData
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                Status.NoData<ApiResponse<TrophyMap>>()
            } else {
                Status.Idle(null)
            }
        } else {
            //Success
            emitWorldChampionObjectIfValid(response)      // emit The uppermost championship if not null
            // Runs before the error flag is cleared, so savedStatusResponse holds the new result
            // before observers receive the Success.
            updateSavedStatus(response, progressType)
            shouldShowError(false)
            return Status.Success(response.data)
        }
    }

    private fun emitWorldChampionObjectIfValid(response: Status<ApiResponse<TrophyMap>>) {
        response.data?.result?.worldCompetition?.also { competition ->
            worldCompetitionSubject.onNext(competition)
        }
    }

    /**
     * Merges a successful response into the saved status by filling whichever level is missing. If
     * a result already exists, it is replaced: in place for pull-to-refresh, and as a whole status
     * otherwise.
     */
    private fun updateSavedStatus(
        response: Status<ApiResponse<TrophyMap>>,
        progressType: ProgressTypes
    ) {
        if (savedStatusResponse == null) {
            savedStatusResponse = response
        } else {
            if (savedStatusResponse?.data == null) {
                savedStatusResponse?.data = response.data
            } else {
                if (savedStatusResponse?.data?.result == null) {
                    savedStatusResponse?.data?.result = response.data?.result
                } else {
                    if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                        clearData(true)
                        savedStatusResponse?.data?.result = response.data?.result
                    } else {
                        clearData(false)
                        savedStatusResponse = response
                    }
                }
            }
        }
        // Rewrapped as Success, so a later getTrophyMap() replays a success even when the saved
        // status was earlier an error or NoData.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }


    /**
     * Cancels the tagged trophy-map request after the base cleanup.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        trophyHomeRepository.cancelAPIs()
    }
}
