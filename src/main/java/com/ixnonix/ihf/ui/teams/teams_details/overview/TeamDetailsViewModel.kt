/*
 * Loads one team's details for the current competition through the repository and turns the
 * outcome into a status. It then fans that status out over several subjects: the full response,
 * the player list and the list of downloadable team files. The first call to getTeamsDetails
 * merges the details subject with a Completable that runs the request and pushes every result into
 * that subject. Later calls replay the saved status without a new request. Player taps and PDF
 * downloads are separate entry points with their own subjects, and a download needs
 * setCurrentPdfFile to be called first.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview

import android.content.Context
import android.text.TextUtils

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.data.models.teams.TeamFileModel
import com.ixnonix.ihf.data.models.teams.TeamsDetailsModel
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class TeamDetailsViewModel(val context: Context,
                           val teamDetailsRepository: TeamDetailsRepository,
                           val teamId: String?, val downloadHelper: IDownloadHelper) :
    BaseViewModel() {
    /**
     * A BehaviorSubject, so a screen that subscribes late still receives the latest player list.
     */
    val playerListSubject = BehaviorSubject.create<Status<ArrayList<Player>>>()
    val downloadSubject = BehaviorSubject.create<Boolean>()
    /**
     * PublishSubject: subscribers get only player ids validated after they subscribe.
     */
    val playerDataObservable = PublishSubject.create<Status<String>>()
    val teamFilesObservable = PublishSubject.create<ArrayList<TeamFileModel>>()
    /**
     * Every branch of mapTeamDetails writes this, errors included. Once it is non-null,
     * getTeamsDetails replays it instead of calling the API.
     */
    private var savedStatusResponse: Status<ApiResponse<TeamsDetailsModel>>? = null
    private var teamsDetailsObservable: BehaviorSubject<Status<ApiResponse<TeamsDetailsModel>>> =
        BehaviorSubject.create()
    private var currentPdfFile: String? = null

    /**
     * The Completable emits no items, so subscribers see only values pushed into the subject. The
     * subject is never completed here, so the merged stream stays open after the request ends.
     */
    fun getTeamsDetails(): Observable<Status<ApiResponse<TeamsDetailsModel>>> {
        return if (savedStatusResponse == null) {
            teamsDetailsObservable.mergeWith(getTeamDetails())
        } else {
            // Replay the cached response instead of calling the API again
            teamsDetailsObservable.onNext(savedStatusResponse!!)
            // Players are pushed again only when the list is non-empty. Otherwise
            // playerListSubject keeps whatever it last held.
            savedStatusResponse?.data?.result?.players.takeIf { !it.isNullOrEmpty() }?.let {
                playerListSubject.onNext(
                    Status.Success(
                        savedStatusResponse?.data?.result?.players
                    )
                )
            }
            // hide() keeps callers from casting back to the subject and pushing values into it.
            teamsDetailsObservable.hide()
        }
    }

    /**
     * Subscribing turns progress on. An error turns it off, then onErrorReturn turns the error
     * into Status.Error so mapTeamDetails still runs. ignoreElement drops the value because
     * results reach callers through teamsDetailsObservable.
     */
    private fun getTeamDetails(): Completable {
        return teamDetailsRepository.getTeamDetails(Constants.Network.CURRENT_COMPETITION, teamId)
            .doOnSubscribe {
                handleDoOnSubscribe()
            }
            .doOnError {
                handleDoOnError(it)
            }
            .doOnSuccess {
                handleDoOnSuccess()
            }
            .onErrorReturn { handleOnErrorReturn() }.map { mapTeamDetails(it) }.ignoreElement()
    }

    private fun handleDoOnSubscribe() {
        showProgress(true)
        shouldShowError(false)

    }

    private fun handleDoOnError(it: Throwable) {
        showProgress(false)
        shouldShowError(true)
        it.printStackTrace()
    }

    private fun handleDoOnSuccess() {
        showProgress(false)
        shouldShowError(false)
    }

    /**
     * Emits an error on the subject directly. The returned status then also passes through
     * mapTeamDetails, which emits again.
     */
    private fun handleOnErrorReturn(): Status<ApiResponse<TeamsDetailsModel>> {
        teamsDetailsObservable.onNext(Status.Error())
        return Status.Error()
    }

    /**
     * Routes on validateResponse and publishes whichever status the handler produced and saved.
     */
    private fun mapTeamDetails(teamDetails: Status<ApiResponse<TeamsDetailsModel>>): Status<ApiResponse<TeamsDetailsModel>> {
        val teamsDetailsResponse: Status<ApiResponse<TeamsDetailsModel>> =
            when (teamDetails.validateResponse()) {
                StatusCode.VALID -> {
                    teamDetails.validateTeamsDetails()
                }
                StatusCode.SERVER_ERROR -> {
                    onServerError(teamDetails)
                }
                StatusCode.NO_NETWORK -> {
                    onNoNetwork()
                }
                else -> {
                    onOtherError()
                }
            }
        teamsDetailsObservable.onNext(teamsDetailsResponse)
        return teamsDetailsResponse
    }

    /**
     * With a result present, it pushes players and files first, then saves a SUCCESS status around
     * the same data. A missing result saves NO_DATA.
     */
    private fun Status<ApiResponse<TeamsDetailsModel>>.validateTeamsDetails():
            Status<ApiResponse<TeamsDetailsModel>> {
        return if (data?.result != null) {
            data?.result?.let {
                notifyPlayerList(it.players)
                initFilesList(
                    it.teamRoster,
                    it.teamStatistics,
                    it.teamProvisional
                )
            }
            shouldShowError(false)
            savedStatusResponse = Status(StatusCode.SUCCESS, data)
            savedStatusResponse!!
        } else {
            shouldShowError(true)
            savedStatusResponse = Status(StatusCode.NO_DATA)
            savedStatusResponse!!
        }
    }

    /**
     * Builds up to three entries in fixed order: roster, statistics, provisional, skipping null or
     * empty URLs. If only statistics is set, the list has one item. An empty list is still
     * emitted.
     */
    private fun initFilesList(teamRoster: String?, teamStatistics: String?, teamProvisional: String?) {
        val teamFilesList: ArrayList<TeamFileModel> = arrayListOf()
        if (!teamRoster.isNullOrEmpty()) {
            teamFilesList.add(
                TeamFileModel(
                    context.getString(R.string.team_roster),
                    teamRoster
                )
            )
        }
        if (!teamStatistics.isNullOrEmpty()) {
            teamFilesList.add(
                TeamFileModel(
                    context.getString(R.string.team_statistics),
                    teamStatistics
                )
            )
        }
        if (!teamProvisional.isNullOrEmpty()) {
            teamFilesList.add(
                TeamFileModel(
                    context.getString(R.string.team_provisional),
                    teamProvisional
                )
            )
        }
        teamFilesObservable.onNext(teamFilesList)
    }

    /**
     * Uses the server's message when it is non-empty, otherwise the generic string.
     */
    private fun onServerError(teamDetails: Status<ApiResponse<TeamsDetailsModel>>): Status<ApiResponse<TeamsDetailsModel>> {
        savedStatusResponse = if (!TextUtils.isEmpty(teamDetails.data?.message)) {
            Status.ServerError(teamDetails.data?.message.toString())
        } else {
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        }
        return savedStatusResponse!!
    }

    private fun onNoNetwork(): Status<ApiResponse<TeamsDetailsModel>> {
        shouldShowError(true)
        savedStatusResponse = Status.NoNetwork()
        return savedStatusResponse!!
    }

    private fun onOtherError(): Status<ApiResponse<TeamsDetailsModel>> {
        shouldShowError(true)
        savedStatusResponse = Status.Error()
        return savedStatusResponse!!
    }

    /**
     * A null or empty list is reported as NoData rather than an empty success.
     */
    private fun notifyPlayerList(playerList: ArrayList<Player>?) {
        if (playerList.isNullOrEmpty()) {
            playerListSubject.onNext(Status.NoData())

        } else {
            playerListSubject.onNext(Status.Success(playerList))
        }
    }

    /**
     * Does nothing until setCurrentPdfFile has run. It emits whatever Boolean downloadFile
     * returns.
     */
    fun downloadTeamPdfFiles() {
        currentPdfFile?.let {
            downloadSubject.onNext(
                downloadHelper.downloadFile(it, context)
            )
        }
    }

    override fun onViewDestroy() {
        teamDetailsRepository.cancelAPIs()

    }

    fun setCurrentPdfFile(currentPdfFile: String) {
        this.currentPdfFile = currentPdfFile
    }

    /**
     * A null player or a blank id shows a toast and emits nothing.
     */
    fun validatePlayerData(player: Player?) {
        if (player != null && !player.id.isNullOrBlank()) {
            playerDataObservable.onNext(Status.Success(player.id))
        } else showToast(context.getString(R.string.someThingWentWrong))
    }
}
