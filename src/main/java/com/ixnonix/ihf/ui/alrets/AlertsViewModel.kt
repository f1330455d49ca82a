/*
 * Loads a paged list of notifications from the repository and publishes every resulting Status
 * through a BehaviorSubject that the screen observes. A fetch starts on the first subscription, on
 * pull-to-refresh (after paging is reset) or on scroll (when paging allows). Each request passes
 * through subscribe, success and error hooks that toggle the base class's progress and error
 * flags, then maps the response into a Status, merges pages into saveStatusResponse and emits.
 * saveStatusResponse works as a cache: once set, getNotificationsList replays it without a network
 * call, and whether it holds items decides between a full error view and a toast. Clicking a
 * notification turns it into navigation data.
 */
package com.ixnonix.ihf.ui.alrets

import android.content.Context

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.ProgressTypes.MAIN_PROGRESS
import com.ixnonix.ihf.data.ProgressTypes.PAGING_PROGRESS
import com.ixnonix.ihf.data.ProgressTypes.PULL_TO_REFRESH_PROGRESS
import com.ixnonix.ihf.data.models.AlertsDataBack
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.notifications.Notifications
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList

class AlertsViewModel(
    val context: Context,
    val alertsRepository: AlertsRepository
) : BasePullToRefreshViewModel() {

    /**
     * Keeps only the latest status and replays it to each new subscriber, so the screen can
     * resubscribe without missing the current state.
     */
    private var notificationsListSubject: BehaviorSubject<Status<PagingApiResponse<ArrayList<Notifications>>>> =
        BehaviorSubject.create()
    /**
     * Either the merged list of all loaded pages or a terminal state (NoData, NoNetwork,
     * ServerError, Error) that replaces it; null means no fetch has produced a result yet.
     */
    private var saveStatusResponse: Status<PagingApiResponse<ArrayList<Notifications>>>? =
        null

    fun getNotificationsList(): Observable<Status<PagingApiResponse<ArrayList<Notifications>>>> {
        // With a cached status, it is pushed into the subject and no request is made; otherwise
        // subscribing to the merged stream also subscribes to the fetch Completable, whose results
        // arrive only through the subject.
        return if (saveStatusResponse != null) {
            notificationsListSubject.onNext(saveStatusResponse!!)
            notificationsListSubject.hide()
        } else {
            notificationsListSubject.mergeWith(callNotificationApi(MAIN_PROGRESS))
        }
    }

    fun onListRefreshed(): Completable {
        // Re-enables scroll paging and clears the loading guard so the refresh starts again from
        // the first page.
        shouldLoadMore = true
        isLoading = false
        resetPageIndex()
        return callNotificationApi(
            PULL_TO_REFRESH_PROGRESS
        )
    }

    private fun callNotificationApi(
        progressType: ProgressTypes
    ): Completable {
        // Set when the chain is built, not on subscribe, so onListScroll refuses further pages
        // until the success or error hooks clear it.
        isLoading = true
        return if (alertsRepository.getDeviceToken() != null) {
            alertsRepository.getNotifications(
                alertsRepository.getDeviceToken()!!,
                alertsRepository.getUserId(),
                pageIndex,
                pageSize
            )
                .doOnSubscribe {
                    handleDoOnSubscribe(progressType)
                }
                .doOnSuccess {
                    handleDoOnSuccess(progressType)
                }
                .doOnError {
                    handleDoOnError(progressType)
                }
                .onErrorReturn {
                    handleOnErrorReturn(it)
                }.map {
                    mapNotificationResponse(
                        it,
                        progressType
                    )
                }.ignoreElement()
        } else {
            // Without a device token no request is made: the error view is shown and NotAuthorized
            // is emitted to observers.
            shouldShowError(true)
            shouldShowProgress(false, PULL_TO_REFRESH_PROGRESS)
            val loginAgain =
                Status.NotAuthorized<PagingApiResponse<ArrayList<Notifications>>>(
                    message = R.string.loginAgain
                )
            notificationsListSubject.onNext(
                Status.NotAuthorized(
                    subMessage = R.string.tryAgainLater,
                    message = R.string.loginAgain
                )
            )
            Completable.fromSingle(Single.just(loginAgain))
        }

    }

    private fun handleDoOnSubscribe(
        progressType: ProgressTypes
    ) {
        shouldShowProgress(
            true,
            progressType
        )
        shouldShowError(false)
    }

    private fun handleDoOnSuccess(
        progressType: ProgressTypes
    ) {
        isLoading = false
        shouldShowProgress(
            false,
            progressType
        )
        shouldShowError(false)
    }

    private fun handleDoOnError(
        progressType: ProgressTypes
    ) {
        isLoading = false
        shouldShowProgress(false, progressType)
        if (hasNoSavedData()) {
            shouldShowError(true)
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
        }
    }

    private fun handleOnErrorReturn(
        it: Throwable
    ): Status<PagingApiResponse<ArrayList<Notifications>>> {
        it.printStackTrace()
        if (hasNoSavedData()) {
            shouldShowError(true)
            notificationsListSubject.onNext(Status.Error())
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
        }
        return Status.Error()
    }

    private fun mapNotificationResponse(
        statusResponse: Status<PagingApiResponse<ArrayList<Notifications>>>,
        progressType: ProgressTypes
    ): Status<PagingApiResponse<ArrayList<Notifications>>> {
        // The code from the base class's validateResponse picks which handler builds the Status;
        // whatever it returns, Idle included, is emitted to the subject below.
        val status = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onValidNotificationList(
                statusResponse,
                progressType
            )
            StatusCode.NO_NETWORK -> onNoNetwork()
            StatusCode.SERVER_ERROR -> onServerError(statusResponse)
            else -> onOtherError()
        }

        isLoading = false
        notificationsListSubject.onNext(status)
        return status
    }

    private fun onValidNotificationList(
        statusResponse: Status<PagingApiResponse<ArrayList<Notifications>>>,
        progressType: ProgressTypes
    ): Status<PagingApiResponse<ArrayList<Notifications>>> {
        // An empty page on pull-to-refresh wipes the cache to NoData; on other loads NoData is
        // used only if nothing is cached, otherwise a toast is shown and the visible list stays.
        return if (statusResponse.data?.result.isNullOrEmpty()) {
            if (progressType == PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                shouldShowError(true)
                saveStatusResponse = Status.NoData()
                Status.NoData()
            } else {
                if (hasNoSavedData()) {
                    shouldShowError(true)
                    saveStatusResponse = Status.NoData()
                    Status.NoData()
                } else {
                    showToast(context.getString(R.string.noItems))
                    Status.Idle()
                }

            }
        } else {
            updateSavedStatus(
                statusResponse,
                progressType
            )
            // Advanced only after a non-empty page, so an empty or failed page is requested again
            // on the next scroll.
            increasePageIndex()

            // Stop paging once every item reported by the server has been loaded
            saveStatusResponse?.data?.result?.let {
                // Compares the cached total with the latest totalcount, e.g. pages of 10, 10 and 5
                // against totalcount 25 reach 25 after the third page and stop paging.
                if (it.size >= statusResponse.data!!.totalcount) {
                    shouldLoadMore = false
                }
            }

            shouldShowError(false)

            Status.Success(statusResponse.data)
        }
    }

    /**
     * Merges a non-empty page into the cache: an empty cache takes the response as is, a cache
     * without data or result adopts the response's, pull-to-refresh replaces the list and paging
     * appends to it.
     */
    private fun updateSavedStatus(
        statusResponse: Status<PagingApiResponse<ArrayList<Notifications>>>,
        progressType: ProgressTypes
    ) {
        if (saveStatusResponse == null) {
            saveStatusResponse = statusResponse
        } else {
            saveStatusResponse?.let {
                if (it.data == null) {
                    this@AlertsViewModel.saveStatusResponse?.data = statusResponse.data
                } else {
                    if (this@AlertsViewModel.saveStatusResponse!!.data!!.result == null) {
                        saveStatusResponse?.data?.result =
                            statusResponse.data?.result
                    } else {
                        if (progressType == PULL_TO_REFRESH_PROGRESS) {
                            clearData(true)
                            saveStatusResponse?.data?.result = statusResponse.data?.result
                        } else {
                            clearData(false)
                            // The result is non-null here because onValidNotificationList only
                            // calls this for a non-empty result.
                            saveStatusResponse!!.data!!.result?.addAll(statusResponse.data?.result!!)
                        }

                    }
                }
            }
        }
        // Rewrapped as Success so that a cache which held a NoData or error state replays as a
        // list from now on.
        saveStatusResponse =
            Status.Success(saveStatusResponse!!.data)
    }

    private fun onServerError(statusResponse: Status<PagingApiResponse<ArrayList<Notifications>>>): Status<PagingApiResponse<ArrayList<Notifications>>> {
        return if (hasNoSavedData()) {
            shouldShowError(true)

            // The server's message is preferred, with the generic string used when it is null or
            // empty.
            if (!statusResponse.data?.message.isNullOrEmpty()) {
                saveStatusResponse =
                    Status.ServerError(statusResponse.data?.message!!)
            } else {
                saveStatusResponse =
                    Status.ServerError(context.getString(R.string.someThingWentWrong))
            }
            saveStatusResponse!!
        } else {
            // With items already shown Idle is emitted and the saved list is kept, so a later
            // getNotificationsList replays the list.
            shouldShowError(false)
            if (!statusResponse.data?.message.isNullOrEmpty()) {
                showToast(statusResponse.data?.message!!)
            } else {
                showToast(context.getString(R.string.someThingWentWrong))
            }

            Status.Idle()
        }
    }

    /**
     * With items shown, a lost connection yields Idle without any toast, unlike the other error
     * paths.
     */
    private fun onNoNetwork(): Status<PagingApiResponse<ArrayList<Notifications>>> {
        return if (hasNoSavedData()) {
            shouldShowError(true)
            saveStatusResponse =
                Status.NoNetwork()
            saveStatusResponse!!
        } else {
            shouldShowError(false)
            Status.Idle()
        }
    }

    private fun onOtherError(): Status<PagingApiResponse<ArrayList<Notifications>>> {
        if (hasNoSavedData()) {
            shouldShowError(true)
            saveStatusResponse = Status.Error()
            return saveStatusResponse!!
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
            return Status.Idle()
        }
    }

    /**
     * True when the cache is null, holds a state without data, or holds an empty list; this
     * decides between the full error view and a toast.
     */
    private fun hasNoSavedData(): Boolean {
        return saveStatusResponse?.data?.result.isNullOrEmpty()
    }

    override fun onViewDestroy() {
        // Pending repository requests are cancelled before the base class tears down.
        alertsRepository.cancelAPIs()
        super.onViewDestroy()
    }


    fun onListScroll(): Completable {
        // Skips the request while a page is loading or after the last page, so scroll events
        // cannot stack requests.
        return if (shouldLoadMore && !isLoading) {
            callNotificationApi(
                PAGING_PROGRESS
            )
        } else {
            Completable.complete()
        }
    }

    fun onNotificationClicked(notification: Notifications?): Single<Status<AlertsDataBack>> {
        // The current competition is set whenever an id is present, even when the notification
        // then falls through to the error branch.
        if (notification?.competitionID != null){
            Constants.Network.CURRENT_COMPETITION = notification.competitionID
        }
        // A match id takes precedence over a competition id, and both branches need a type;
        // otherwise a toast is shown and an Error status is returned.
        return if (notification?.matchID != null && notification.type != null) {
            val bundle = AlertsDataBack(
                notification.type,
                notification.matchID!!
            )
            Single.just(Status.Success(bundle))
        } else if (notification?.competitionID != null && notification.type != null) {
            val bundle = AlertsDataBack(
                notification.type,
                notification.competitionID!!,
                notification.competitionLogo,
                notification.competitionID,
                notification.competitionName,
                notification.isTrophy
            )
            Single.just(Status.Success(bundle))
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
            Single.just(Status.Error(R.string.someThingWentWrong))
        }
    }

}
