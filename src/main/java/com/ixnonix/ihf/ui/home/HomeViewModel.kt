/*
 * Loads a list of promoted competitions and a banner image from the repository and exposes each as
 * an observable of Status. The loaded result is cached so later subscriptions replay it without
 * another API call. Each public getter merges a BehaviorSubject with a Completable that runs the
 * request. The request's map step pushes a Status into the subject, so subscribers get values only
 * through the subject, and the Completable only drives the work. Competition loads set progress
 * and error flags from the base class. They show a full-screen state when nothing is cached, or a
 * toast plus Idle when items are already cached.
 */
package com.ixnonix.ihf.ui.home

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.home.BannerImage
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.ui.competitions.CompetitionsMainRepository
import com.ixnonix.ihf.utils.Constants
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class HomeViewModel(var mContext: Context,
                    var competitionsRepository: CompetitionsMainRepository) : BasePullToRefreshViewModel() {

    /**
     * BehaviorSubject keeps the latest Status, so a subscriber that arrives after the map step has
     * run still receives it.
     */
    private val competitionsSubject: BehaviorSubject<Status<ApiResponse<ArrayList<Competition>>>> = BehaviorSubject.create()
    private val bannerImageSubject: BehaviorSubject<Status<ApiResponse<BannerImage>>> = BehaviorSubject.create()
    /**
     * Decides whether the getter calls the API, and isCompetitionsListEmpty reads it. Failure
     * statuses (NoNetwork, ServerError, Error, NoData) are stored here too when nothing was
     * cached. A later getCompetitionsList call then replays that failure instead of requesting
     * again, and refreshCompetitionsList is the path that calls the API again.
     */
    private var savedStatusResponse: Status<ApiResponse<ArrayList<Competition>>>? = null
    /**
     * Set only by a valid response with a non-empty imgUrl, so after an error or NoData the next
     * getBannerImage call requests again.
     */
    private var savedStatusImageResponse: Status<ApiResponse<BannerImage>>? = null
    /**
     * The Boolean is true when the clicked competition has a non-empty competitionUrl.
     */
    var competitionDetailsObservable = PublishSubject.create<Pair<Boolean, Competition>>()

    // Replays the cached response if there is one, otherwise loads the list from the API.
    fun getCompetitionsList(): Observable<Status<ApiResponse<ArrayList<Competition>>>> {


        var observable: Observable<Status<ApiResponse<ArrayList<Competition>>>>
        if (null == savedStatusResponse)
            // The merged stream emits only what the subject emits, and it stays open because the
            // subject never completes.
            observable = competitionsSubject.mergeWith(
                    getCompetitionsList(ProgressTypes.MAIN_PROGRESS))
        else {
            // Pushing the cached value first makes it the subject's latest value, so the
            // subscriber receives it at once; hide stops callers from casting back to the subject.
            competitionsSubject.onNext(savedStatusResponse!!)
            observable = competitionsSubject.hide()
        }
        return observable
    }
    fun getBannerImage(): Observable<Status<ApiResponse<BannerImage>>>{
        var observable: Observable<Status<ApiResponse<BannerImage>>>
        if (null == savedStatusImageResponse)
            observable = bannerImageSubject.mergeWith(
                    getBannerImageCompletable())
        else {
            bannerImageSubject.onNext(savedStatusImageResponse!!)
            observable = bannerImageSubject.hide()
        }
        return observable
    }
    fun getBannerImageCompletable(): Completable {
        // The map step publishes to bannerImageSubject as a side effect, which is why
        // ignoreElement can drop the mapped value.
        return competitionsRepository.getHomeBannerImage()
                .map {
                    mapGetBannerImage(it)
                }
                .onErrorReturn {
                    onGetBannerHomeErrorReturn(it)
                }
                .ignoreElement()
    }
    private fun mapGetBannerImage(response: Status<ApiResponse<BannerImage>>): Status<ApiResponse<BannerImage>>{
        // SERVER_ERROR and unknown codes both become a plain Error, so any server message is not
        // passed on for the banner.
        val status: Status<ApiResponse<BannerImage>> = when (response.validateResponse()) {
            StatusCode.VALID -> onGetBannerImageValid(response)
            StatusCode.NO_NETWORK -> Status.NoNetwork()
            StatusCode.SERVER_ERROR -> Status.Error()
            else -> Status.Error()
        }
        bannerImageSubject.onNext(status)
        return status
    }

    private fun onGetBannerImageValid(response: Status<ApiResponse<BannerImage>>): Status<ApiResponse<BannerImage>>{

        // A valid response whose result is null or has an empty imgUrl gives NoData and is not
        // cached.
        if (response.data?.result == null || response.data?.result?.imgUrl.isNullOrEmpty()) {
            return Status.NoData()
        }
        savedStatusImageResponse = response
        return Status.Success(response.data)
    }
    private fun onGetBannerHomeErrorReturn(throwable: Throwable):Status<ApiResponse<BannerImage>>{
        throwable.printStackTrace()
        // Emitting Error here and returning a value lets the Completable complete normally, so the
        // error never reaches the merged stream.
        bannerImageSubject.onNext(Status.Error())
        return Status.Error()
    }
    fun resetCurrentCompetition() {
        Log.d("HandlePush", "resetCurrentCompetition: ")
        // Clears the global id that onCompetitionItemClicked sets.
        Constants.Network.CURRENT_COMPETITION = ""

    }

    fun refreshCompetitionsList(): Completable {
        // Skips the cache check, so this always requests again; the result replaces the cached
        // list in updateSavedStatus.
        return getCompetitionsList(ProgressTypes.PULL_TO_REFRESH_PROGRESS)
    }

    private fun getCompetitionsList(progressType: ProgressTypes): Completable {
        // doOnError and doOnSuccess come before map and onErrorReturn, so they see the raw
        // outcome. On a thrown error, progress is hidden and the error flag is set, and only then
        // does onErrorReturn emit Error.
        return competitionsRepository.getAllCompetitions("promoted", null)
                .doOnSubscribe { onGetCompetitionsSubscribe(progressType) }
                .doOnError { onGetCompetitionsError(it, progressType) }
                .doOnSuccess { onGetCompetitionsSuccess(progressType) }
                .map {
                    mapCompetitionsList(it, progressType)
                }
                .onErrorReturn {
                    onErrorReturn(it)
                }
                .ignoreElement()
    }

    private fun onErrorReturn(throwable: Throwable):Status<ApiResponse<ArrayList<Competition>>>{
        throwable.printStackTrace()
        // Leaves savedStatusResponse unchanged, so a thrown error is not cached.
        competitionsSubject.onNext(Status.Error())
        return Status.Error()
    }

    private fun onGetCompetitionsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(false)
    }

    private fun onGetCompetitionsError(throwable: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        shouldShowError(true)
        throwable.printStackTrace()

    }

    private fun onGetCompetitionsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
        shouldShowError(false)
    }

    private fun mapCompetitionsList(statusResponse: Status<ApiResponse<ArrayList<Competition>>>, progressType: ProgressTypes): Status<ApiResponse<ArrayList<Competition>>> {
        val status: Status<ApiResponse<ArrayList<Competition>>>

        when (statusResponse.validateResponse()) {
            StatusCode.VALID -> status = onCompetitionsValid(statusResponse, progressType)

            StatusCode.NO_NETWORK -> status =onStatusCodeNoNetWork()

            StatusCode.SERVER_ERROR -> status = onStatusCodeServerError(statusResponse)

            else -> status = onOtherStatusCode()
        }
        competitionsSubject.onNext(status)
        return status
    }

    private fun onOtherStatusCode(): Status<ApiResponse<ArrayList<Competition>>> {
        val status: Status<ApiResponse<ArrayList<Competition>>>
        // Example: an unknown code with no cached items caches and emits Error. With 5 cached
        // items it shows a toast and emits Idle, and the cache keeps those 5.
        if (isCompetitionsListEmpty()) {
            shouldShowError(true)
            status = Status.Error()
            savedStatusResponse = status
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
            status = Status.Idle()
        }
        return status
    }

    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ArrayList<Competition>>>): Status<ApiResponse<ArrayList<Competition>>> {
        val status: Status<ApiResponse<ArrayList<Competition>>>
        if (isCompetitionsListEmpty()) {
            shouldShowError(true)
            // The server's own message is preferred over the generic string in both branches.
            if (!TextUtils.isEmpty(statusResponse.data?.message))
                status = Status.ServerError(statusResponse.data?.message.toString())
            else
                status = Status.ServerError(mContext.getString(R.string.someThingWentWrong))
            savedStatusResponse = status

        } else {
            if (!TextUtils.isEmpty(statusResponse.data?.message))
                showToast(statusResponse.data?.message!!)
            else
                showToast(mContext.getString(R.string.someThingWentWrong))
            status = Status.Idle()
        }
        return status
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ArrayList<Competition>>> {
        val status: Status<ApiResponse<ArrayList<Competition>>>
        if (isCompetitionsListEmpty()) {
            shouldShowError(true)
            status = Status.NoNetwork()
            savedStatusResponse = status

        } else {
            showToast(mContext.getString(R.string.noNetwork))
            status = Status.Idle()
        }
        return status
    }

    private fun isCompetitionsListEmpty(): Boolean {
        // Any of these four conditions (no cache, no data, null result, empty list) counts as
        // having nothing to show.
        return savedStatusResponse?.data == null ||
                savedStatusResponse?.data!!.result == null ||
                savedStatusResponse?.data!!.result!!.isEmpty()
    }

    private fun onCompetitionsValid(statusResponse: Status<ApiResponse<ArrayList<Competition>>>, progressType: ProgressTypes): Status<ApiResponse<ArrayList<Competition>>> {
        val status: Status<ApiResponse<ArrayList<Competition>>>
        // An empty valid response caches NoData only when nothing is cached; otherwise the cached
        // list stays and a toast is shown.
        if (statusResponse.data?.result == null || statusResponse.data?.result!!.isEmpty()) {
            if (isCompetitionsListEmpty()) {
                shouldShowError(true)
                savedStatusResponse = Status.NoData()
                status = Status.NoData()
            } else {
                showToast(mContext.getString(R.string.noItems))
                status = Status.Idle()
            }
            return status
        }
        // The cache is updated first, but the returned Success wraps only this response's data,
        // not the merged cached list.
        updateSavedStatus(statusResponse, progressType)
        shouldShowError(false)
        return Status.Success(statusResponse.data)

    }

    // Pull to refresh replaces the cached list; any other load appends to it.
    private fun updateSavedStatus(statusResponse: Status<ApiResponse<ArrayList<Competition>>>, progressType: ProgressTypes) {
        // Each branch fills the first missing level of the cache: the whole status, then data,
        // then result.
        if (null == savedStatusResponse) {
            savedStatusResponse = statusResponse
        } else if (savedStatusResponse?.data == null) {
            savedStatusResponse?.data = statusResponse.data
        } else if (savedStatusResponse?.data?.result == null) {
            savedStatusResponse?.data?.result = statusResponse.data?.result
        } else {
            // Example: 10 cached items plus a response of 8 gives 8 after pull to refresh, or 18
            // for any other progress type.
            if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                clearData(true)
                savedStatusResponse?.data?.result = statusResponse.data?.result
            } else {
                clearData(false)
                savedStatusResponse!!.data!!.result?.addAll(statusResponse.data?.result!!)
            }
        }
        // Rewrapping as Success turns a cached failure status whose data was filled above into a
        // success.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }


    override fun onViewDestroy() {
        super.onViewDestroy()
        // Cancels the repository's requests when the view is destroyed.
        competitionsRepository.cancelAPIs()
    }

    fun onCompetitionItemClicked(competition: Competition?) {
        // A null competition or an empty id only shows a toast. CURRENT_COMPETITION is set only
        // for competitions without a URL, before the emit.
        if (null != competition && !competition.competitionId.isNullOrEmpty()) {
            if (competition.competitionUrl.isNullOrEmpty()) {
                Constants.Network.CURRENT_COMPETITION = competition.competitionId
                competitionDetailsObservable.onNext(Pair(false, competition))
            } else
                competitionDetailsObservable.onNext(Pair(true, competition))
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
    }
}
