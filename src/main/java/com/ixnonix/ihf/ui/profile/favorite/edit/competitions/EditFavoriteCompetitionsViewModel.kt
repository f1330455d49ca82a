/*
 * Submits the chosen competition ids as a favorites request and reports the outcome through a
 * BehaviorSubject holding the latest status. submitFavoriteIds starts the chain built by
 * editFavoriteCompetitionsList, whose hooks toggle BaseViewModel's progress and error flags while
 * the mapping step turns the repository status into the one pushed to the subject. Both the
 * success path and the failure path push one status before the Completable ends.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit.competitions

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

class EditFavoriteCompetitionsViewModel(val context: Context, val editFavoriteRepository: EditFavoriteRepository):BaseViewModel() {
    /**
     * A new subscriber first gets the stored value, which is why take(1) after the request reads
     * its result.
     */
    private val editFavoriteSubject = BehaviorSubject.create<Status<ApiResponse<Any>>>()

    fun submitFavoriteIds(request: FavoriteRequest): Observable<Status<ApiResponse<Any>>> {
        return if (request.competitionsIDs!=null) {
            // The Completable only drives the request; its result reaches the caller as the
            // subject's value once it ends, and the stream ends with it.
            editFavoriteCompetitionsList(request).andThen(editFavoriteSubject.take(1))
        } else {
            // No request starts here; the caller gets the last stored status, if any, and every
            // later one, and this stream never completes on its own.
            editFavoriteSubject.hide()
        }
    }

    private fun editFavoriteCompetitionsList(request: FavoriteRequest): Completable {
        showProgress(true)
        editFavoriteRepository.cancelAPIs()

        // doOnError runs before onErrorReturn so the error flag is set, and onErrorReturn turns
        // any failure, from the call or the mapping, into Status.Error so the Completable
        // completes and andThen reads the subject. ignoreElement drops the mapped value, since the
        // subject carries it.
        return editFavoriteRepository.editFavorite(request)
            .doOnSubscribe { onEditAllFavoriteSubscribe() }
            .doOnError { throwable: Throwable? -> onEditAllFavoriteError(throwable) }
            .doOnSuccess { onEditAllFavoriteSuccess() }
            .map { statusResponse: Status<ApiResponse<Any>> -> mapEditAllFavoriteResponse(statusResponse) }
            .onErrorReturn { throwable: Throwable -> onErrorReturn(throwable) }
            .ignoreElement()
    }

    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<Any>> {
        showProgress(false)
        throwable.printStackTrace()
        editFavoriteSubject.onNext(Status.Error(0, 0, null))
        return Status.Error(0, 0, null)
    }

    private fun mapEditAllFavoriteResponse(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        var editFavoriteStatus = statusResponse

        // For example, a SERVER_ERROR whose message is "Invalid id" becomes ServerError("Invalid
        // id"); any other code keeps the incoming status and only raises the error flag.
        when (validateResponse(statusResponse)) {
            StatusCode.VALID -> editFavoriteStatus = onStatusCodeValid(statusResponse)
            StatusCode.NO_NETWORK -> editFavoriteStatus = onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> editFavoriteStatus = onStatusCodeServerError(
                statusResponse
            )
            else ->                 // other status code
                onOtherStatusCode()
        }

        showProgress(false)
        editFavoriteSubject.onNext(editFavoriteStatus)

        return editFavoriteStatus
    }

    private fun onOtherStatusCode() {
        shouldShowError(true)
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        var status: Status<ApiResponse<Any>>
        shouldShowError(true)

        // TextUtils.isEmpty is true for null as well as empty, so both fall back to the generic
        // string.
        if (!TextUtils.isEmpty(statusResponse.data?.message)) {
            status = Status.ServerError(
                statusResponse.data?.message.toString()
            )
        } else {
            status = Status.ServerError(
                context.getString(R.string.someThingWentWrong)
            )
        }

        return status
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

    /**
     * Only the first list emitted is used; an Observable completing empty, or a non-numeric string
     * failing toInt, makes the Single fail. The ids fill the first argument, then null and
     * "competitions".
     */
    fun getEditCompetitionsRequest(allCompetitionsList: Observable<ArrayList<String>>): Single<FavoriteRequest> {
        return allCompetitionsList
            .map { list: ArrayList<String> ->
                val competitionsIds = list.map { s: String -> s.toInt() }
                FavoriteRequest(competitionsIds,null,"competitions")
            }.firstOrError()
    }
}
