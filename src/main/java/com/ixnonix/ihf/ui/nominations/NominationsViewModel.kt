/*
 * Loads the current competition's nominations list through the repository, turns each reply into a
 * Status for the screen, and handles PDF downloads. All list results go through a BehaviorSubject.
 * savedStatusResponse decides whether a new subscription starts a fetch or only replays the cached
 * status. Each reply goes through the same Rx chain. That chain sets the progress and error flags,
 * sorts the reply by its validated status code, and updates the cache. When a list is already
 * shown, later failures only show a toast and emit Idle, so the list stays on screen.
 */
package com.ixnonix.ihf.ui.nominations

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.nominations.Nominations
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.Utils
import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList

class NominationsViewModel(
    val mContext: Context,
    private val nominationsRepository: NominationsRepository,
    val downloadHelper: IDownloadHelper
) : BasePullToRefreshViewModel() {

    /**
     * Passed as-is to the download helper, null included.
     */
    var currentPdfFile: String? = null
    /**
     * A PublishSubject, so only observers subscribed at the time receive a download result.
     */
    val downloadSubject = PublishSubject.create<Boolean>()
    /**
     * A BehaviorSubject replays its latest status to each new subscriber, so the screen gets the
     * last result again after it resubscribes.
     */
    private var nominationsListSubject =
        BehaviorSubject.create<Status<ApiResponse<ArrayList<Nominations>>>>()
    /**
     * A null value means nothing has been fetched yet. A cached error, NoData or Success status
     * stops getNominationsList() from fetching again, so after that only a refresh reloads the
     * data.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<Nominations>>>? = null

    fun getNominationsList(): Observable<Status<ApiResponse<ArrayList<Nominations>>>> {
        // With no cache, the Completable is merged in, so subscribing starts the fetch and the
        // subject delivers what the fetch emits. With a cache, the cached status is pushed first
        // so the returned stream replays it at once.
        return if (savedStatusResponse == null) {
            /** If nothing is cached then get it from API*/
            nominationsListSubject.mergeWith(getNominationsList(ProgressTypes.MAIN_PROGRESS))
        } else {
            /** return list from Cache*/
            nominationsListSubject.onNext(savedStatusResponse as Status<ApiResponse<ArrayList<Nominations>>>)
            nominationsListSubject.hide()
        }
    }

    /**
     * Called when swipe to refresh
     */
    fun refreshNominationsList(): Completable {
        return getNominationsList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    /**
     * Each state callback and mapNominationsList emit into nominationsListSubject. The Completable
     * itself only signals when the work is done.
     */
    private fun getNominationsList(progressType: ProgressTypes): Completable {
        // Cancels any request still running, so an older reply cannot race with this one.
        nominationsRepository.cancelAPIs()
        return nominationsRepository.getNominationsList(Constants.Network.CURRENT_COMPETITION)
            .doOnSubscribe {
                onGetNominationsSubscribe(progressType)
            }
            .doOnError {
                onGetNominationsError(it, progressType)
            }
            .doOnSuccess {
                onGetNominationsSuccess(progressType)
            }
            .map {
                mapNominationsList(it, progressType)
            }
            .onErrorReturn {
                onErrorReturn(it)
            }
            .ignoreElement()
    }

    private fun onGetNominationsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    /**
     * Hides the progress indicator. Shows the error view when no list is cached, and otherwise a
     * toast, so a list already on screen stays visible.
     */
    private fun onGetNominationsError(
        throwable: Throwable,
        progressType: ProgressTypes
    ) {
        shouldShowProgress(false, progressType)
        if (isNominationsListEmpty()) shouldShowError(true) else {
            val message = mContext.getString(R.string.someThingWentWrong)
            showToast(message)
        }
        throwable.printStackTrace()
    }

    private fun onGetNominationsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun mapNominationsList(
        statusResponse: Status<ApiResponse<ArrayList<Nominations>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<Nominations>>> {
        // validateResponse comes from the base class. Whichever handler matches, the status it
        // returns is also pushed to subscribers.
        val statusCode = validateResponse(statusResponse)
        val status = when (statusCode) {
            StatusCode.VALID -> onNominationsValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        nominationsListSubject.onNext(status)
        return status
    }

    /**
     * The empty and non-empty cache cases work the same way in the server-error and no-network
     * handlers below: with no list, an error status is cached and shown; with a list, a toast is
     * shown and Idle is returned.
     */
    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Nominations>>> {
        return if (isNominationsListEmpty()) {
            shouldShowError(true)
            val errorResponse: Status<ApiResponse<ArrayList<Nominations>>> = Status.Error()
            savedStatusResponse = errorResponse
            errorResponse
        } else {
            val message = mContext.getString(R.string.someThingWentWrong)
            showToast(message)
            Status.Idle()
        }
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<Nominations>>>): Status<ApiResponse<ArrayList<Nominations>>> {
        return if (isNominationsListEmpty()) {
            shouldShowError(true)
            // Uses the server's message when there is one, and otherwise the generic error text.
            val serverErrorResponse: Status<ApiResponse<ArrayList<Nominations>>> = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                Status.ServerError(statusResponse.data?.message.toString())
            } else {
                val mes = mContext.getString(R.string.someThingWentWrong)
                Status.ServerError(mes)
            }
            savedStatusResponse = serverErrorResponse
            serverErrorResponse
        } else {
            if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                showToast(statusResponse.data?.message!!)
            } else {
                val message = mContext.getString(R.string.someThingWentWrong)
                showToast(message)
            }
            Status.Idle()
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Nominations>>> {
        return if (isNominationsListEmpty()) {
            shouldShowError(true)
            val errorResponse: Status<ApiResponse<ArrayList<Nominations>>> = Status.NoNetwork()
            savedStatusResponse = errorResponse
            errorResponse
        } else {
            val message = mContext.getString(R.string.noNetwork)
            showToast(message)
            Status.Idle()
        }
    }

    /**
     * This error is emitted to subscribers but is not cached.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<ArrayList<Nominations>>> {
        throwable.printStackTrace()
        if (isNominationsListEmpty()) {
            nominationsListSubject.onNext(Status.Error())
        } else {
            val message = mContext.getString(R.string.someThingWentWrong)
            showToast(message)
        }
        return Status.Error()
    }

    private fun onNominationsValid(
        statusResponse: Status<ApiResponse<ArrayList<Nominations>>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ArrayList<Nominations>>> {
        // A null or empty result counts as no data. NoData is cached so the next
        // getNominationsList() replays it.
        return if (statusResponse.data?.result == null || statusResponse.data?.result.isNullOrEmpty()) {
            shouldShowError(true)
            savedStatusResponse = Status.NoData()
            // Data is cleared only on pull-to-refresh, where an empty reply replaces a list the
            // user has already seen.
            if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) clearData(true)
            Status.NoData()
        } else {
            updateSavedStatus(statusResponse, progressType)
            shouldShowError(false)
            Status.Success(statusResponse.data)
        }
    }

    /**
     * True for no cache, a cached status without data, or a null or empty result, as in a cached
     * Status.Error.
     */
    private fun isNominationsListEmpty() = savedStatusResponse?.data?.result == null
            || savedStatusResponse?.data?.result.isNullOrEmpty()

    /**
     * Either takes the reply whole, when nothing is cached, or writes its data or result into the
     * cached ApiResponse object in place. The cached ApiResponse keeps its other fields in that
     * case.
     */
    private fun updateSavedStatus(
        statusResponse: Status<ApiResponse<ArrayList<Nominations>>>,
        progressType: ProgressTypes
    ) {
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else if (savedStatusResponse?.data == null) {
            savedStatusResponse?.data = statusResponse.data
        } else if (savedStatusResponse?.data?.result == null) {
            savedStatusResponse?.data?.result = if (statusResponse.data?.result != null) {
                statusResponse.data?.result
            } else null
        } else {
            savedStatusResponse?.data?.result = if (statusResponse.data?.result != null) {
                statusResponse.data?.result
            } else null
        }
        // Whatever the branch, the cache ends up as a Success that wraps the saved data.
        savedStatusResponse = Status.Success((savedStatusResponse as Status<ApiResponse<ArrayList<Nominations>>>).data)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Stops any running request once the view is gone.
        nominationsRepository.cancelAPIs()
    }

    fun downloadNominationsPdfFile() {
        // The download is started before the connection check, so it is requested even when
        // offline.
        val isFileDownloading =
            downloadHelper.downloadFile(currentPdfFile, mContext)

        // The helper's result is emitted only when connected. Offline, the toast says the download
        // is pending.
        if (Utils.checkConnection(mContext)) {
            /** Set observable with downloading status*/
            downloadSubject.onNext(isFileDownloading)

        } else showToast(mContext.getString(R.string.no_internet_connection_download_is_pending))
    }
}
