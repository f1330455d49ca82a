/*
 * Loads one news item's details through the repository and publishes each resulting Status through
 * a BehaviorSubject. getNewsDetails either replays the cached status or starts the request, whose
 * callbacks drive the base view model's progress and error flags. mapNewsDetailsList turns the
 * validated response into Success, NoNetwork, ServerError or Error, pushes it to the subject and,
 * in most branches, caches it so later calls skip the network.
 */
package com.ixnonix.ihf.ui.news.news_details

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.news.NewsDetails
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class NewsDetailsViewModel(var mContext: Context,
                           var mNewsDetailsRepository: NewsDetailsRepository,
                           var newsId: Int) : BaseViewModel(){

        /**
         * Hands the latest status to each new subscriber; it never completes, so observables
         * returned by getNewsDetails stay open.
         */
        private val newsDetailsObservable: BehaviorSubject<Status<ApiResponse<NewsDetails>>> = BehaviorSubject.create()

        /**
         * @note Used to save the response to be replayed instead of calling the API again
         */
        private var savedStatusResponse: Status<ApiResponse<NewsDetails>>? = null

        fun getNewsDetails(): Observable<Status<ApiResponse<NewsDetails>>> {

            // A cached status is pushed again and no request is made; otherwise the merge starts
            // the request only on subscription, and its result reaches observers through the
            // subject, not through the Completable.
            return savedStatusResponse?.let {
                newsDetailsObservable.onNext(it)
                newsDetailsObservable.hide()
            } ?: newsDetailsObservable.mergeWith(getNewsDetailsCompletable())

        }


        private fun getNewsDetailsCompletable(): Completable {

            mNewsDetailsRepository.cancelAPIs()

            // doOnError sits before map, so an exception thrown while mapping skips it but is
            // still caught by onErrorReturn; ignoreElement drops the returned Status because it
            // has already been pushed to the subject.
            return mNewsDetailsRepository.getNewsDetails(newsId)
                    .doOnSubscribe { onGetNewsDetailsSubscribe() }
                    .doOnError { onGetNewsDetailsError(it) }
                    .doOnSuccess { onGetNewsDetailsSuccess() }
                    .map { mapNewsDetailsList(it) }
                    .onErrorReturn {onErrorReturn(it)}
                    .ignoreElement()
        }


    /**
     * Emits Error without caching it, so the next getNewsDetails call tries the API again.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<NewsDetails>> {
        throwable.printStackTrace()
        newsDetailsObservable.onNext(Status.Error<ApiResponse<NewsDetails>>())
        return Status.Error<ApiResponse<NewsDetails>>()
    }

    /**
         * @param statusResponse of API result
         */
        private fun mapNewsDetailsList(statusResponse: Status<ApiResponse<NewsDetails>>): Status<ApiResponse<NewsDetails>> {

            // Any code other than the three handled ones ends as a generic Error.
            val statusCode = validateResponse(statusResponse)
            val status = when (statusCode) {
                StatusCode.VALID -> onStatusCodeValid(statusResponse)
                StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
                StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
                else -> onOtherStatusCode()
            }

            newsDetailsObservable.onNext(status)


            return status
        }

        private fun onOtherStatusCode(): Status<ApiResponse<NewsDetails>> {
            shouldShowError(true)
            val otherState = Status.Error<ApiResponse<NewsDetails>>()
            savedStatusResponse = otherState
            return otherState
        }

        private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<NewsDetails>>): Status<ApiResponse<NewsDetails>> {

            shouldShowError(true)
            val serverError: Status<ApiResponse<NewsDetails>>
            // Uses the server's message when it is non-empty, otherwise the generic error string.
            if (!TextUtils.isEmpty(statusResponse.data?.message))
                serverError = Status.ServerError(statusResponse.data?.message.toString())
            else
                serverError = Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            savedStatusResponse = serverError

            return serverError
        }

        private fun onStatusCodeNoNetWork(): Status<ApiResponse<NewsDetails>> {
            shouldShowError(true)
            val noNetwork = Status.NoNetwork<ApiResponse<NewsDetails>>()
            savedStatusResponse = noNetwork
            return noNetwork
        }

        private fun onStatusCodeValid(statusResponse: Status<ApiResponse<NewsDetails>>): Status<ApiResponse<NewsDetails>> {
            // A valid code with a null result is reported as an error and not cached, so a later
            // call requests it again.
            if (statusResponse.data?.result != null) {
                updateSavedStatus(statusResponse)
                shouldShowError(false)

                // The cast sees a non-null value because updateSavedStatus has just stored or
                // filled savedStatusResponse; the new Success replaces whatever status type was
                // cached.
                val success = Status.Success<ApiResponse<NewsDetails>>((savedStatusResponse as Status<ApiResponse<NewsDetails>>).data)
                savedStatusResponse = success
                return success
            } else {
                shouldShowError(true)
                return Status.Error()
            }
        }

        private fun updateSavedStatus(statusResponse: Status<ApiResponse<NewsDetails>>) {
            // An existing cached status keeps its type and only takes the new data; with nothing
            // cached, the response itself is stored.
            savedStatusResponse?.let {
                it.data = statusResponse.data

            } ?: run {
                savedStatusResponse = statusResponse

            }
        }

        private fun onGetNewsDetailsSuccess() {
            showProgress(false)
            shouldShowError(false)


        }

        private fun onGetNewsDetailsError(throwable: Throwable?) {
            showProgress(false)
            shouldShowError(true)


            throwable?.printStackTrace()
        }

        private fun onGetNewsDetailsSubscribe() {
            showProgress(true)
            shouldShowError(false)

        }


        /**
         * @note Used to cancel APIs calls when view is destroy
         */
        override fun onViewDestroy() {
            mNewsDetailsRepository.cancelAPIs()
        }

}
