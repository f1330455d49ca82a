/*
 * Submits a chosen set of favorite team ids and reports the outcome as one Status.
 * getEditTeamsRequest builds the FavoriteRequest from the first emitted list of id strings.
 * submitFavoriteIds starts the repository call at once, turns its response or failure into a
 * Status pushed into a shared BehaviorSubject, and gives the caller a stream that reads that
 * Status back. onViewDestroy cancels any call still running.
 */
package com.ixnonix.ihf.ui.profile.favorite.EditTeam

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class EditFavoriteTeamsViewModel(
    val context: Context,
    val editFavoriteRepository: EditFavoriteRepository
) : BaseViewModel() {

    /**
     * Holds the latest status. Because it is a BehaviorSubject, it replays that value to late
     * subscribers, which lets take(1) pick up a status pushed before it subscribed.
     */
    private val editFavoriteSubject = BehaviorSubject.create<Status<ApiResponse<Any>>>()
    fun submitFavoriteIds(request: FavoriteRequest): Observable<Status<ApiResponse<Any>>> {
        // With no ids, nothing is sent: the caller gets the last stored status, if there is one,
        // and a stream that stays open.
        return if (request.teamsIDs == null) {
            editFavoriteSubject.hide()
        } else {
            // The Completable emits no items, so the result travels through editFavoriteSubject:
            // it is pushed there by mapEditAllFavoriteResponse or onErrorReturn, and the stream
            // emits it once the Completable ends, then ends too.
            editFavoriteTeamsList(request).andThen(editFavoriteSubject.take(1))
        }
    }

    /**
     * Runs eagerly when submitFavoriteIds is called, not on subscription: progress shows and any
     * earlier in-flight call is cancelled before the new request is built.
     */
    private fun editFavoriteTeamsList(request: FavoriteRequest): Completable {
        showProgress(true)
        editFavoriteRepository.cancelAPIs()
        // onErrorReturn below catches failures from both the request and the mapping, so the
        // caller gets Status.Error rather than a stream error. ignoreElement then drops the value,
        // which reaches the caller only through the subject.
        return editFavoriteRepository.editFavorite(request)
            .doOnSubscribe { onEditAllFavoriteSubscribe() }
            .doOnError { onEditAllFavoriteError(it) }
            .doOnSuccess { onEditAllFavoriteSuccess() }
            .map { mapEditAllFavoriteResponse(it) }
            .onErrorReturn { onErrorReturn(it) }
            .ignoreElement()
    }

    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<Any>> {
        showProgress(false)
        throwable.printStackTrace()
        editFavoriteSubject.onNext(Status.Error())
        return Status.Error()
    }

    private fun mapEditAllFavoriteResponse(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        val responseStatus = when (statusResponse.validateResponse()) {
            StatusCode.VALID -> onStatusCodeValid(statusResponse)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> {
                onOtherStatusCode()
                statusResponse
            }
        }
        showProgress(false)
        editFavoriteSubject.onNext(responseStatus)
        return responseStatus
    }

    private fun onOtherStatusCode() {
        shouldShowError(true)
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        shouldShowError(true)
        // TextUtils.isEmpty is true for both null and "", so a missing data object or an empty
        // message falls back to the generic string resource.
        return if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            Status.ServerError(statusResponse.data?.message.toString())
        } else {
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<Any>> {
        shouldShowError(true)
        return Status.NoNetwork()
    }

    private fun onStatusCodeValid(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        shouldShowError(false)
        return Status.Success(statusResponse.data)
    }

    private fun onEditAllFavoriteSuccess() {
        showProgress(false)
        shouldShowError(false)
    }

    private fun onEditAllFavoriteError(throwable: Throwable?) {
        showProgress(false)
        shouldShowError(true)
        throwable?.printStackTrace()
    }

    private fun onEditAllFavoriteSubscribe() {
        showProgress(true)
        shouldShowError(false)
    }

    override fun onViewDestroy() {
        editFavoriteRepository.cancelAPIs()
    }

    fun getEditTeamsRequest(allTeamsList: Observable<ArrayList<String>>): Single<FavoriteRequest> {
        // Example: a first emission of ["3", "17"] gives teamsIDs [3, 17]. A non-numeric id makes
        // toInt throw and the Single fails; firstOrError also fails it if the source completes
        // without emitting.
        return allTeamsList.map {
            val ids = it.map { id -> id.toInt() }
            FavoriteRequest(teamsIDs = ids, flag = "teams")
        }.firstOrError()
    }

}
