/*
 * A view model that loads paged news from a repository and publishes each result as a Status on a
 * BehaviorSubject that the screen observes. getNewsList starts the first page load,
 * refreshNewsList reloads from the first page, and onNewsListScroll fetches the next page while
 * more remain. Every response passes through mapNewsList, which sorts it by validateResponse. A
 * failure becomes a full-screen error state when no news is saved yet, and only a toast when news
 * is saved. savedStatusResponse holds the accumulated list and is read and written by all these
 * branches.
 */
package com.ixnonix.ihf.ui.news.news_listing

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.news.News
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class NewsViewModel(
        var mContext: Context,
        var newsRepository: NewsRepository,
        val competitionId: String?,
        val matchId: String,
        val showToolBar:Boolean,
        var screenName:String
) : BasePullToRefreshViewModel() {

    /**
     * Stream the screen observes; as a BehaviorSubject it hands a late subscriber the last emitted
     * status.
     */
    private var newsListSubject: BehaviorSubject<Status<PagingApiResponse<ArrayList<News>>>> = BehaviorSubject.create()
    /**
     * Accumulated pages of news, or the saved error status. It stays null until the first success
     * or full-screen error, and getNewsList replays it instead of making a new request.
     */
    private var savedStatusResponse: Status<PagingApiResponse<ArrayList<News>>>? = null
    var lastScrolledPosition: Int = 0


    /**
     * On the first call the subject is merged with the loading Completable, so subscribing starts
     * the first page fetch. Once any status is saved, including an Error, NoNetwork or NoData
     * status, it is re-emitted and no request is made.
     */
    fun getNewsList(): Observable<Status<PagingApiResponse<ArrayList<News>>>> {
        return if (savedStatusResponse == null) {
            newsListSubject
                    .mergeWith(getNewsList(ProgressTypes.MAIN_PROGRESS))
        } else {
            savedStatusResponse?.let { newsListSubject.onNext(it) }
            newsListSubject.hide()
        }
    }

    fun refreshNewsList(): Completable {
        // Resets the paging flags first, so a refresh can still run after the last page was
        // reached.
        shouldLoadMore = true
        isLoading = false
        resetPageIndex()
        return getNewsList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    private fun getNewsList(progressTypes: ProgressTypes): Completable {
        // Set before the request so onNewsListScroll will not start a second page load while this
        // one runs.
        isLoading = true
        // Cancels any request still running for this screen before starting the next one.
        newsRepository.cancelApisByScreenName(screenName)
        // An empty or null competitionId loads all news, with "home" passed only for screenName
        // "HomeFragment". onErrorReturn turns a failure into a status, so the returned Completable
        // completes instead of erroring. Results reach the screen only through newsListSubject.
        return (if (competitionId.isNullOrEmpty()) {
            if (screenName == "HomeFragment") newsRepository.getAllNewsList(pageIndex, pageSize, "home", screenName)
            else newsRepository.getAllNewsList(pageIndex, pageSize, null, screenName)
        } else {
            // This branch passes Constants.Network.CURRENT_COMPETITION and matchId, not
            // competitionId.
            newsRepository.getCompetitionNewsList(Constants.Network.CURRENT_COMPETITION, pageIndex, pageSize, matchId, screenName)
        })
                .doOnSubscribe { onGetNewsSubscribe(progressTypes) }
                .doOnError { onGetNewsError(it, progressTypes) }
                .doOnSuccess { onGetNewsSuccess(progressTypes) }
                .map { mapNewsList(it, progressTypes) }
                .onErrorReturn { onErrorReturn(it) }
                .ignoreElement()
    }

    /**
     * With nothing saved, pushes an Error status to the subject so the screen shows its error
     * state; otherwise only a toast appears and the shown list stays. ignoreElement discards the
     * return value.
     */
    private fun onErrorReturn(it: Throwable): Status<PagingApiResponse<ArrayList<News>>> {
        it.printStackTrace()
        if (isNewsListEmpty()) {
            shouldShowError(true)
            newsListSubject.onNext(Status.Error(data = null))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
        return Status.Error(data = null)
    }

    private fun onGetNewsSuccess(progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetNewsError(it: Throwable, progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        if (isNewsListEmpty()) {
            shouldShowError(true)
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
        it.printStackTrace()
    }

    /**
     * Shows the progress indicator that matches the load kind: main, pull-to-refresh or paging.
     */
    private fun onGetNewsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    /**
     * Every outcome is emitted to the subject, including Idle, which the failure handlers return
     * when a list is already saved.
     */
    private fun mapNewsList(it: Status<PagingApiResponse<ArrayList<News>>>, progressType: ProgressTypes): Status<PagingApiResponse<ArrayList<News>>> {
        val status = when (it.validateResponse()) {
            StatusCode.VALID -> onNewsValid(it, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(it)
            else -> onOtherStatusCode()
        }
        isLoading = false
        newsListSubject.onNext(status)
        return status
    }

    /**
     * With an empty saved list, the Error status is saved so getNewsList replays it. With news
     * saved, Idle is returned so the list on screen is kept.
     */
    private fun onOtherStatusCode(): Status<PagingApiResponse<ArrayList<News>>> {
        return if (isNewsListEmpty()) {
            shouldShowError(true)
            Status.Error<PagingApiResponse<ArrayList<News>>>(data = null).also {
                savedStatusResponse = it
            }
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * Uses the server's message when it is non-empty and generic text otherwise, both for the
     * saved ServerError and for the toast.
     */
    private fun onStatusCodeServerError(it: Status<PagingApiResponse<ArrayList<News>>>): Status<PagingApiResponse<ArrayList<News>>> {
        return if (isNewsListEmpty()) {
            shouldShowError(true)
            (if (!TextUtils.isEmpty(it.data?.message)) {
                Status.ServerError<PagingApiResponse<ArrayList<News>>>(it.data?.message.toString())
            } else {
                Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            }).also { savedStatusResponse = it }
        } else {
            if (!TextUtils.isEmpty(it.data?.message)) {
                showToast(it.data?.message!!)
            } else {
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
            Status.Idle(null)
        }
    }

    private fun onStatusCodeNoNetWork(): Status<PagingApiResponse<ArrayList<News>>> {
        return if (isNewsListEmpty()) {
            shouldShowError(true)
            Status.NoNetwork<PagingApiResponse<ArrayList<News>>>(null).also { savedStatusResponse = it }
        } else {
            showToast(mContext.getString(R.string.noNetwork))
            Status.Idle(null)
        }
    }

    /**
     * True when nothing is saved, when the saved status has no data, or when its result list is
     * null or empty.
     */
    private fun isNewsListEmpty(): Boolean {
        return savedStatusResponse?.data?.result == null || savedStatusResponse?.data?.result!!.isEmpty()
    }

    /**
     * The returned Success carries only the new page, while savedStatusResponse holds all pages.
     * For example, with 20 saved after appending and totalcount 20, shouldLoadMore becomes false
     * and scrolling stops fetching.
     */
    private fun onNewsValid(it: Status<PagingApiResponse<ArrayList<News>>>, progressType: ProgressTypes): Status<PagingApiResponse<ArrayList<News>>> {
        return if (it.data != null && it.data?.result != null && !it.data?.result.isNullOrEmpty()) {
            updateSavedStatus(it, progressType)
            increasePageIndex()

            val savedSize = savedStatusResponse?.data?.result?.size
            if (savedSize != null && savedSize >= it.data!!.totalcount) {
                shouldLoadMore = false
            }
            shouldShowError(false)
            Status.Success(it.data)

        } else {

            // An empty pull-to-refresh clears the old data and saves NoData. An empty page during
            // paging with news already saved only shows the noItems toast.
            if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                shouldShowError(true)
                savedStatusResponse = Status.NoData<PagingApiResponse<ArrayList<News>>>()
                Status.NoData<PagingApiResponse<ArrayList<News>>>()
            } else if (isNewsListEmpty()) {
                shouldShowError(true)
                savedStatusResponse = Status.NoData<PagingApiResponse<ArrayList<News>>>()
                Status.NoData<PagingApiResponse<ArrayList<News>>>()
            } else {
                showToast(mContext.getString(R.string.noItems))
                Status.Idle(null)
            }

        }
    }

    // Pull-to-refresh replaces the saved list, paging appends the new page to it
    private fun updateSavedStatus(it: Status<PagingApiResponse<ArrayList<News>>>, progressType: ProgressTypes) {
        // The first result is kept as the saved object itself, so later pages are added to its
        // result list.
        if (savedStatusResponse == null) {
            savedStatusResponse = it
        } else {
            if (savedStatusResponse?.data == null) {
                savedStatusResponse?.data = it.data
            } else {
                if (savedStatusResponse?.data?.result == null) {
                    savedStatusResponse?.data?.result = it.data?.result
                } else {
                    if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                        clearData(true)
                        savedStatusResponse?.data?.result = it.data?.result
                    } else {
                        clearData(false)
                        // Appends in place to the saved ArrayList.
                        savedStatusResponse?.data?.result!!.addAll(it.data?.result!!)
                    }
                }
            }
        }
        // Re-wraps the data as Success, so after any valid page the saved status is Success even
        // if it was NoData or an error before.
        savedStatusResponse = Status.Success(savedStatusResponse?.data)
    }

    /**
     * Called on scroll; completes at once without a request while a load runs or after the last
     * page.
     */
    fun onNewsListScroll(): Completable {
        return if (shouldLoadMore && !isLoading) {
            getNewsList(ProgressTypes.PAGING_PROGRESS)
        } else {
            Completable.complete()
        }
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels pending requests for this screen; savedStatusResponse is kept for the next view.
        newsRepository.cancelApisByScreenName(screenName)
    }


    /**
     * Emits the item's id for the screen to act on. A null item or id shows a toast and errors the
     * stream.
     */
    fun onNewsItemClicked(newsModel: News?): Observable<Int> {
        return newsModel?.id?.let {
            Observable.just(it)
        }

                ?: kotlin.run {
                    showToast(mContext.getString(R.string.someThingWentWrong))
                    Observable.error<Int>(Throwable())
                }
    }

    fun showToolBar(): Observable<Boolean> {
        return Observable.just(showToolBar)
    }
}
