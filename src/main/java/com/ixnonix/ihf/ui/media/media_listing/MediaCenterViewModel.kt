/*
 * Loads paged media listings from a repository and exposes them to the view as a stream of Status
 * values. It keeps a cumulative copy of loaded items so that later pages append to it and a
 * resubscribing view gets the cached list. getMediaCenterList starts the first load or replays the
 * cache, refreshMediaCenter resets paging and reloads, and onMediaListScroll fetches the next page
 * only while shouldLoadMore is set and no load is running. Each load is a Completable whose mapped
 * result is pushed into the behavior subject, so callers subscribe only to trigger it. Failures
 * show a full error state only when nothing is cached; otherwise they become a toast.
 */
package com.ixnonix.ihf.ui.media.media_listing

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.ProgressTypes.MAIN_PROGRESS
import com.ixnonix.ihf.data.ProgressTypes.PAGING_PROGRESS
import com.ixnonix.ihf.data.ProgressTypes.PULL_TO_REFRESH_PROGRESS
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class MediaCenterViewModel(
    val context: Context,
    val mediaCenterRepository: MediaCenterRepository,
    val competitionId: String?,
    var showToolBar: Boolean, var showFanPhotos: Boolean,
    var screenName: String
) : BasePullToRefreshViewModel() {
    /**
     * Holds the latest status and replays it to each new subscriber, so a view that resubscribes
     * sees the last pushed value at once.
     */
    private val mediaCenterSubject = BehaviorSubject.create<Status<PagingApiResponse<ArrayList<MediaModel>>>>()
    val mediaDataObservable = PublishSubject.create<Status<String>>()
    /**
     * Cumulative cache of the listing. It also stores NoData, NoNetwork, Error or ServerError when
     * a load fails with nothing cached, and any non-null value here makes getMediaCenterList
     * replay it instead of fetching.
     */
    private var savedStatusResponse: Status<PagingApiResponse<ArrayList<MediaModel>>>? = null
    var lastScrolledPosition = 0

//region public functions
    fun getMediaCenterList(): Observable<Status<PagingApiResponse<ArrayList<MediaModel>>>> {
        return if (savedStatusResponse == null) {
            // Merging subscribes to the load, and the load never errors because of onErrorReturn.
            // The merged stream stays open because the subject never completes.
            mediaCenterSubject.mergeWith(getMediaCenterListing(MAIN_PROGRESS))
        }
        else {
            // Replays the cache through the subject without any network call; hide() keeps callers
            // from pushing into the subject.
            mediaCenterSubject.onNext(savedStatusResponse!!)
            mediaCenterSubject.hide()
        }
    }

    fun refreshMediaCenter(): Completable {
        // Clearing the loading flag lets a refresh start even while a page load is still running,
        // and paging is re-enabled for the fresh list.
        isLoading =false
        shouldLoadMore =true
        resetPageIndex()
        return getMediaCenterListing(PULL_TO_REFRESH_PROGRESS)
    }

    fun onMediaListScroll(): Completable {
        // Skipping here stops scroll events from starting overlapping requests or requesting past
        // the last page.
        return if (shouldLoadMore&& !isLoading) getMediaCenterListing(PAGING_PROGRESS)
        else Completable.complete()
    }

//endregion

//region private functions
    private fun getMediaCenterListing(progressType: ProgressTypes): Completable {
        // Set when the chain is built, before subscription. It is cleared again in doOnError,
        // doOnSuccess and mapMediaCenterResponse.
        isLoading = true
        // With no competition id, the general listing is used, tagged "home" only for
        // HomeFragment; otherwise the competition listing is used. doOnError sits before
        // onErrorReturn, so the error side effects run before the error is swallowed.
        return (
                if(competitionId.isNullOrEmpty())
                    if(screenName == "HomeFragment"){
                        mediaCenterRepository.getAllMediaList(pageIndex,pageSize, "home", screenName)
                    } else {
                        mediaCenterRepository.getAllMediaList(pageIndex,pageSize, null, screenName)
                    }
                else
                    mediaCenterRepository.getCompetitionMediaList(competitionId, pageIndex,pageSize, screenName))
            .doOnSubscribe { handleDoOnSubscribe(progressType) }
            .doOnError { throwable -> handleDoOnError(throwable, progressType) }
            .doOnSuccess { handleDoOnSuccess(progressType) }
            .map { mediaResponse -> mapMediaCenterResponse(mediaResponse, progressType) }
            .onErrorReturn { handleOnErrorReturn() }
            .ignoreElement() // we should ignore return value, because the returned value is already pushed into the behavior subject
    }


    private fun handleDoOnSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    /**
     * After this runs, handleOnErrorReturn also runs for the same failure.
     */
    private fun handleDoOnError(throwable: Throwable, progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        if (hasNoSavedData()) {
            shouldShowError(true)
        } else {
            showToast(context.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
        }

        throwable.printStackTrace()
    }

    private fun handleDoOnSuccess(progressType: ProgressTypes) {
        isLoading = false
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    /**
     * Its return value is dropped by ignoreElement; only the push into the subject reaches the
     * view, and that push happens only when nothing is cached.
     */
    private fun handleOnErrorReturn(): Status<PagingApiResponse<ArrayList<MediaModel>>> {
        if (hasNoSavedData()) mediaCenterSubject.onNext(Status.Error(data = null))
        else showToast(context.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
        return Status.Error(data = null)
    }



    /**
     * Every outcome, including Idle when cached data exists, is pushed into the subject.
     */
    private fun mapMediaCenterResponse(mediaResponse: Status<PagingApiResponse<ArrayList<MediaModel>>>, progressType: ProgressTypes): Status<PagingApiResponse<ArrayList<MediaModel>>> {
        val result = when (validateResponse(mediaResponse)) {
            StatusCode.VALID -> onValidResponse(mediaResponse, progressType)
            StatusCode.NO_NETWORK -> onNoNetwork()
            StatusCode.SERVER_ERROR -> onServerError(mediaResponse)
            else -> onOtherStatus()

        }

        isLoading = false

        mediaCenterSubject.onNext(result)
        return result

    }


    /**
     * An empty page on refresh clears the list and reports NoData. On other loads, NoData is
     * reported only if nothing is cached; otherwise a toast is shown and Idle is returned. The
     * Success value carries only the new page, not the cumulative list.
     */
    private fun onValidResponse(response: Status<PagingApiResponse<ArrayList<MediaModel>>>, progressType: ProgressTypes): Status<PagingApiResponse<ArrayList<MediaModel>>> = if (response.data?.result.isNullOrEmpty()) {
        when (progressType) {
            ProgressTypes.PULL_TO_REFRESH_PROGRESS -> {
                clearData(true)
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                Status.NoData()
            }
            else -> {
                if (hasNoSavedData()) {
                    shouldShowError(true)
                    savedStatusResponse = Status.NoData()
                    Status.NoData()
                } else {
                    showToast(context.getString(com.ixnonix.ihf.R.string.noItems))
                    Status.Idle(null)
                }
            }
        }
    } else {
        updateSavedStatusResponse(response, progressType)
        increasePageIndex()
        // Paging stops once the cached count reaches totalcount. For example, with 20 per page and
        // totalcount 45, the cache grows to 20, then 40, then 45, and 45 >= 45 clears
        // shouldLoadMore.
        savedStatusResponse?.data?.result?.size?.let { savedSize ->
            if (savedSize >= (response.data as PagingApiResponse<ArrayList<MediaModel>>).totalcount) shouldLoadMore =false
        }
        shouldShowError(false)
        Status.Success(response.data)
    }


    /**
     * With a cached list, losing the network only shows a toast and keeps the list visible.
     */
    private fun onNoNetwork(): Status<PagingApiResponse<ArrayList<MediaModel>>> {
        return if (hasNoSavedData()){
            shouldShowError(true)
            savedStatusResponse = Status.NoNetwork(null)
            Status.NoNetwork(null)
        } else {
            showToast(context.getString(com.ixnonix.ihf.R.string.noNetwork))
            return Status.Idle(null)
        }
    }

    private fun onOtherStatus(): Status<PagingApiResponse<ArrayList<MediaModel>>> {
        return if (hasNoSavedData()) {
            shouldShowError(true)
            savedStatusResponse = Status.Error(data = null)
            Status.Error(data = null)
        } else {
            showToast(context.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
            return Status.Idle(null)
        }
    }


    /**
     * The server message is preferred, with the generic text used when it is empty. The resulting
     * status becomes the cache only when nothing was cached before.
     */
    private fun onServerError(response: Status<PagingApiResponse<ArrayList<MediaModel>>>): Status<PagingApiResponse<ArrayList<MediaModel>>> {
        return if (hasNoSavedData()){
            shouldShowError(true)
            savedStatusResponse =
                if (!TextUtils.isEmpty(response.data?.message))
                    Status.ServerError(response.data?.message.toString())
                else
                    Status.ServerError(context.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
            savedStatusResponse!!
        }
        else{
            if (!TextUtils.isEmpty(response.data?.message)) {
                showToast(response.data?.message!!)
            } else {
                showToast(context.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
            }
            return Status.Idle(null)
        }
    }


    /**
     * The first three branches fill whichever level of the cache is still missing. Only a cache
     * that already has a list reaches the refresh or append choice.
     */
    private fun updateSavedStatusResponse(status: Status<PagingApiResponse<ArrayList<MediaModel>>>, progressTypes: ProgressTypes?) {

        if (savedStatusResponse == null) {
            // there is no saved status response
            // we will save this one
            savedStatusResponse = status
        } else if (savedStatusResponse!!.data == null) {
            // there is no saved data response
            // we will save this one
            savedStatusResponse!!.data = status.data
        } else if (savedStatusResponse?.data?.result == null) {
            // there is data already saved in the response and the media list is null
            // we will set that list
            savedStatusResponse?.data?.result = status.data?.result
        } else {
            // A refresh replaces the list instead of appending, so old pages are not duplicated.
            if (progressTypes == PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                savedStatusResponse?.data?.result = status.data?.result
            } else {
                // there is data already saved in the response and the media list is not null
                // we will add the new list to saved list
                clearData(false)
                // Appends the new page to the cached list in place.
                savedStatusResponse!!.data!!.result?.addAll(status.data?.result!!)
            }
        }
        // at the end we make sure to always notify with latest updated data
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }

    /**
     * Also true when the cache holds an error or NoData state, because those carry no list.
     */
    private fun hasNoSavedData(): Boolean {
        return savedStatusResponse?.data?.result.isNullOrEmpty()
    }

    /**
     * A null media item or blank id produces a toast instead of an event. PublishSubject delivers
     * the event only to current subscribers.
     */
    fun onMediaAlbumClicked(media: MediaModel?){
        if(media == null || media.id.isNullOrBlank()){
            showToast(context.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
        }else{
            mediaDataObservable.onNext(Status.Success(media.id))
        }
    }

    fun showToolBar(): Observable<Boolean> {
        // Emits the value held at call time; later changes to the field are not seen by this
        // Observable.
        return Observable.just(showToolBar)
    }

    fun showFanPhotos(): Observable<Boolean> {
        return Observable.just(showFanPhotos)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels the repository calls that were made with this screen name.
        mediaCenterRepository.cancelApisByScreenName(screenName)
    }
}
