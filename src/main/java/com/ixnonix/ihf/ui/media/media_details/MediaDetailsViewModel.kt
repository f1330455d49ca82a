/*
 * Drives a match's media album screen, splitting one album response into separate photo and video
 * streams, each with its own error flag, alongside the progress state. Loading goes from
 * getMediaDetails or refreshMediaLists into callMediaDetails, whose result mapMediaDetailsResponse
 * routes by validated status code to one handler per outcome. The handlers update the list
 * subjects and the saved statuses together. The saved statuses let a new subscriber get the last
 * result without a new request, and let a later failure keep lists that already loaded on screen.
 * When no album id is known, it is first looked up from the match details.
 */
package com.ixnonix.ihf.ui.media.media_details

import android.content.Context
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.media.Images
import com.ixnonix.ihf.data.models.media.MediaDetails
import com.ixnonix.ihf.data.models.media.Videos
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterRepository
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar

/**
 * albumId may be null or empty, in which case refreshMediaLists resolves it from the match;
 * navigatedFromMatch forces that lookup even when an id was given.
 */
class MediaDetailsViewModel(
    val context: Context,
    albumId: String?,
    val matchId: String,
    val mediaDetailsRepository: MediaDetailsRepository,
    var showToolBar: Boolean,
    val matchCenterRepository: MatchCenterRepository,
    val navigatedFromMatch: Boolean
) : BasePullToRefreshViewModel() {
    /**
     * Tab flags; init selects photos, so after construction exactly one is true, and they stop
     * onSelectPhotos and onSelectVideos from re-emitting the tab already shown.
     */
    private var isPhotosSelected: Boolean = false
    private var isVideosSelected: Boolean = false

    /**
     * Last result per list; a Success here makes the no-network and other-status paths keep that
     * list visible instead of raising its error flag, and notifyImageClick reads its photos from
     * here.
     */
    private var savedPhotosStatus: Status<ArrayList<Images>>? = null
    private var savedVideosStatus: Status<ArrayList<Videos>>? = null
    /**
     * Only the valid, no-network and other-status paths set this, so after a server error or a
     * missing album id the next getMediaDetails call fetches again.
     */
    private var savedResponseStatus: Status<ApiResponse<MediaDetails>>? = null

    /**
     * Mutable copy so getMediaAlbumAfterMatchCenter can replace it with the id from the match
     * details.
     */
    private var albumMediaId = albumId

    private val mediaDetailsSubject: BehaviorSubject<Status<ApiResponse<MediaDetails>>> =
        BehaviorSubject.create()

    val videosListSubject = BehaviorSubject.create<Status<ArrayList<Videos>>>()
    val photosListSubject = BehaviorSubject.create<Status<ArrayList<Images>>>()

    /**
     * PublishSubject, so clicks reach only current subscribers and are not replayed to a view that
     * subscribes later.
     */
    var photoClickedObservable = PublishSubject.create<Pair<Int, ArrayList<Images>>>()
    val videoClickedObservable = PublishSubject.create<Status<String>>()
    val mediaTypeObservable = BehaviorSubject.create<MediaType>()

    val showPhotosErrorObservable = BehaviorSubject.create<Boolean>()
    val showVideosErrorObservable = BehaviorSubject.create<Boolean>()

    init {
        onSelectPhotos()
    }

    /**
     * On the first call, subscribing starts the fetch with main progress; the merged Completable
     * adds no items, so the status arrives through mediaDetailsSubject. Once a status is cached,
     * it is pushed into the subject and no request is made.
     */
    fun getMediaDetails(): Observable<Status<ApiResponse<MediaDetails>>> {
        return if (savedResponseStatus == null) {
            mediaDetailsSubject.mergeWith(callMediaDetails(ProgressTypes.MAIN_PROGRESS))
        } else {
            mediaDetailsSubject.onNext(savedResponseStatus!!)
            mediaDetailsSubject.hide()
        }
    }

    /**
     * With an album id and no match navigation, the album is fetched directly; otherwise the id is
     * looked up first, e.g. navigatedFromMatch true with id "a1" still queries the match and may
     * replace "a1".
     */
    fun refreshMediaLists(): Completable {
        return if (!albumMediaId.isNullOrEmpty()) {
            if (!navigatedFromMatch) {
                callMediaDetails(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
            } else {
                getMediaAlbumAfterMatchCenter()
            }
        } else {
            getMediaAlbumAfterMatchCenter()
        }
    }

    // Resolves the album id from the match details before loading the media
    private fun getMediaAlbumAfterMatchCenter(): Completable {
        return matchCenterRepository.getMatchDetails(
            Constants.Network.CURRENT_COMPETITION,
            matchId,
            Calendar.getInstance().time.time
        ).flatMapCompletable {
            // A match without a media album leaves the id null, so callMediaDetails takes the
            // no-album branch and emits NoData everywhere.
            albumMediaId = it.data?.result?.matchMediaAlbumId
            callMediaDetails(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
        }
    }

    private fun callMediaDetails(progressTypes: ProgressTypes): Completable {
        // No request without an id; the state is set synchronously and the returned Completable
        // just completes once its single item is emitted.
        return if (albumMediaId.isNullOrEmpty()) {
            onNoAlbumId(progressTypes)
            Completable.fromObservable(Observable.just(Status.NoData<ApiResponse<MediaDetails>>()))
        } else {
            // doOnError runs before onErrorReturn, so progress is hidden before the failure
            // becomes Status.Error, which then still passes through map; ignoreElement drops the
            // value, so callers see completion, not a request error.
            mediaDetailsRepository.getMediaCenterDetails(albumMediaId!!)
                .doOnSubscribe { handleDoOnSubscribe(progressTypes) }
                .doOnSuccess { handleDoOnSuccess(progressTypes) }
                .doOnError { handleDoOnError(it, progressTypes) }
                .onErrorReturn { handleOnErrorReturn() }
                .map { response ->
                    return@map mapMediaDetailsResponse(response)
                }.ignoreElement()
        }
    }

    /**
     * Leaves savedResponseStatus untouched, so a later getMediaDetails still refetches.
     */
    private fun onNoAlbumId(progressType: ProgressTypes) {
        clearData(true)
        showPhotosErrorObservable.onNext(true)
        showVideosErrorObservable.onNext(true)
        savedVideosStatus = Status.NoData()
        videosListSubject.onNext(Status.NoData())
        savedPhotosStatus = Status.NoData()
        photosListSubject.onNext(Status.NoData())
        mediaDetailsSubject.onNext(Status.NoData())
        shouldShowProgress(
            shouldShow = false,
            progressType = progressType
        )
    }

    /**
     * Whatever the handler returns is also pushed to mediaDetailsSubject, which is how
     * getMediaDetails subscribers receive the outcome.
     */
    private fun mapMediaDetailsResponse(response: Status<ApiResponse<MediaDetails>>): Status<ApiResponse<MediaDetails>> {
        val responseStatusCode = response.validateResponse()
        val returnedStatus = when (responseStatusCode) {
            StatusCode.VALID -> {
                onValidResponse(response)
            }
            StatusCode.NO_NETWORK -> {
                onNoNetwork()
            }
            StatusCode.SERVER_ERROR -> {
                onServerError(response)
            }
            else -> {
                onOtherStatus()
            }
        }
        mediaDetailsSubject.onNext(returnedStatus)
        return returnedStatus
    }

    private fun onValidResponse(response: Status<ApiResponse<MediaDetails>>): Status<ApiResponse<MediaDetails>> {
        // A valid code with no result is treated as an error for both lists and cached as Error.
        return if (response.data?.result == null) {
            showPhotosErrorObservable.onNext(true)
            showVideosErrorObservable.onNext(true)
            photosListSubject.onNext(Status.Error())
            videosListSubject.onNext(Status.Error())
            savedResponseStatus = Status.Error()
            Status.Error()
        } else {
            showPhotosErrorObservable.onNext(false)
            showVideosErrorObservable.onNext(false)
            clearData(true)
            val videosStatusListValues: ArrayList<Videos>? =
                response.data?.result?.videosList
            // Each list is judged on its own, e.g. an album with 3 images and no videos gives
            // photos Success with 3 items and videos NoData with the videos error flag set.
            if (!videosStatusListValues.isNullOrEmpty()) {
                savedVideosStatus = Status.Success(videosStatusListValues)
                videosListSubject.onNext(Status.Success(videosStatusListValues))
                showVideosErrorObservable.onNext(false)
            }else{
                showVideosErrorObservable.onNext(true)
                savedVideosStatus = Status.NoData()
                videosListSubject.onNext(Status.NoData())
            }
            val photosStatusListValues = response.data?.result?.imagesList
            if (!photosStatusListValues.isNullOrEmpty()) {
                showPhotosErrorObservable.onNext(false)
                savedPhotosStatus = Status.Success(photosStatusListValues)
                photosListSubject.onNext(Status.Success(photosStatusListValues))
            }else{
                showPhotosErrorObservable.onNext(true)
                savedPhotosStatus = Status.NoData()
                photosListSubject.onNext(Status.NoData())
            }
            savedResponseStatus = Status.Success(response.data)
            return Status.Success(response.data)
        }
    }

    /**
     * Per list, a list that loaded before stays visible and a toast is shown, possibly twice if
     * both loaded; otherwise its saved status becomes NoNetwork with its error flag set.
     */
    private fun onNoNetwork(): Status<ApiResponse<MediaDetails>> {
        if (savedPhotosStatus != null && savedPhotosStatus is Status.Success) {
            showPhotosErrorObservable.onNext(false)
            showToast(context.getString(R.string.noNetwork))
        } else {
            savedPhotosStatus = Status.NoNetwork()
            showPhotosErrorObservable.onNext(true)
        }

        if (savedVideosStatus != null && savedVideosStatus is Status.Success) {
            showVideosErrorObservable.onNext(false)
            showToast(context.getString(R.string.noNetwork))
        } else {
            savedVideosStatus = Status.NoNetwork()
            showVideosErrorObservable.onNext(true)
        }

        // A cached Success is kept and returned, so getMediaDetails goes on replaying the old
        // data; otherwise NoNetwork is cached and returned.
        if (savedResponseStatus != null && savedResponseStatus is Status.Success) {
            savedVideosStatus = Status.Idle()
        } else {
            savedResponseStatus = Status.NoNetwork()
        }
        // Both list subjects get NoNetwork whether or not the list loaded before.
        videosListSubject.onNext(Status.NoNetwork())
        photosListSubject.onNext(Status.NoNetwork())
        return savedResponseStatus!!
    }

    /**
     * Like onNoNetwork for the flags but without a toast, and savedResponseStatus is left
     * unchanged.
     */
    private fun onServerError(response: Status<ApiResponse<MediaDetails>>): Status<ApiResponse<MediaDetails>> {
        if (savedPhotosStatus != null && savedPhotosStatus is Status.Success) {
            showPhotosErrorObservable.onNext(false)
        } else {
            savedPhotosStatus = Status.ServerError(response.serverMessage)
            showPhotosErrorObservable.onNext(true)
        }
        if (savedVideosStatus != null && savedVideosStatus is Status.Success) {
            showVideosErrorObservable.onNext(false)
        } else {
            savedVideosStatus = Status.ServerError(response.serverMessage)
            showVideosErrorObservable.onNext(true)
        }

        // The server message is used when present; otherwise a generic message is used, and it
        // overwrites both saved statuses even when one held a Success.
        return if (!response.serverMessage.isNullOrEmpty()) {
            photosListSubject.onNext(Status.ServerError(response.serverMessage))
            videosListSubject.onNext(Status.ServerError(response.serverMessage))
            Status.ServerError(response.serverMessage)
        } else {
            photosListSubject.onNext(Status.ServerError(context.getString(R.string.someThingWentWrong)))
            videosListSubject.onNext(Status.ServerError(context.getString(R.string.someThingWentWrong)))
            savedVideosStatus = Status.ServerError(context.getString(R.string.someThingWentWrong))
            savedPhotosStatus = Status.ServerError(context.getString(R.string.someThingWentWrong))
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        }
    }

    /**
     * Always caches Error as the overall result, so a later getMediaDetails replays Error rather
     * than fetching.
     */
    private fun onOtherStatus(): Status<ApiResponse<MediaDetails>> {
        if (savedPhotosStatus != null && savedPhotosStatus is Status.Success) {
            showPhotosErrorObservable.onNext(false)
            showToast(context.getString(R.string.someThingWentWrong))
        } else {
            savedPhotosStatus = Status.Error()
            showPhotosErrorObservable.onNext(true)
        }

        if (savedVideosStatus != null && savedVideosStatus is Status.Success) {
            showVideosErrorObservable.onNext(false)
            showToast(context.getString(R.string.someThingWentWrong))
        } else {
            savedVideosStatus = Status.Error()
            showVideosErrorObservable.onNext(true)
        }

        photosListSubject.onNext(Status.Error())
        videosListSubject.onNext(Status.Error())
        savedResponseStatus = Status.Error()
        return Status.Error()
    }

    /**
     * Runs at subscription: hides both error flags while the request is in flight and shows the
     * given progress type.
     */
    private fun handleDoOnSubscribe(it: ProgressTypes) {
        showPhotosErrorObservable.onNext(false)
        showVideosErrorObservable.onNext(false)
        shouldShowProgress(
            shouldShow = true,
            progressType = it
        )
    }

    /**
     * Runs before mapping, so the handlers called from mapMediaDetailsResponse can still raise the
     * error flags afterwards.
     */
    private fun handleDoOnSuccess(it: ProgressTypes) {
        showPhotosErrorObservable.onNext(false)
        showVideosErrorObservable.onNext(false)
        shouldShowProgress(
            shouldShow = false,
            progressType = it
        )
    }

    private fun handleDoOnError(it: Throwable, progressTypes: ProgressTypes) {
        showPhotosErrorObservable.onNext(true)
        showVideosErrorObservable.onNext(true)
        shouldShowProgress(
            shouldShow = false,
            progressType = progressTypes
        )
        it.printStackTrace()
    }

    /**
     * The Error returned here goes on into map, so mapMediaDetailsResponse also handles it.
     */
    private fun handleOnErrorReturn(): Status<ApiResponse<MediaDetails>> {
        mediaDetailsSubject.onNext(Status.Error())
        return Status.Error()
    }

    /**
     * position is not range-checked here; it is sent with the whole cached photo list, and a toast
     * is shown instead when that status holds no data.
     */
    fun notifyImageClick(position: Int) {
        val dataList = savedPhotosStatus?.data
        if (!dataList.isNullOrEmpty()) {
            photoClickedObservable.onNext(Pair(position, dataList))
        } else {
            showToast(context.getString(R.string.someThingWentWrong))
        }
    }

    /**
     * A null video or a blank URL gives a toast; otherwise the URL is emitted wrapped in Success.
     */
    fun validateVideoData(videoData: Videos?) {
        if (videoData?.videoUrl.isNullOrBlank()) {
            showToast(context.getString(R.string.someThingWentWrong))
        } else {
            videoClickedObservable.onNext(Status.Success(videoData?.videoUrl))
        }
    }

    fun onSelectPhotos() {
        if (!isPhotosSelected) {
            isPhotosSelected = true
            isVideosSelected = false
            mediaTypeObservable.onNext(MediaType.PHOTOS)
        }
    }
    fun onSelectVideos() {
        if (!isVideosSelected) {
            isVideosSelected = true
            isPhotosSelected = false
            mediaTypeObservable.onNext(MediaType.VIDEOS)
        }
    }

    /**
     * Captures showToolBar at call time; later changes to the property do not reach an observable
     * already returned.
     */
    fun showToolBar(): Observable<Boolean> {
        return Observable.just(showToolBar)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Called after the base cleanup so pending album requests are cancelled when the view goes
        // away.
        mediaDetailsRepository.cancelAPIs()
    }
}
