/*
 * Loads, caches and republishes the signed-in user's profile and favorite competitions, and
 * handles logout and menu choice for the profile screen. Each list has a BehaviorSubject that
 * views subscribe to. The first request merges that subject with a Completable network call that
 * pushes its mapped Status into the subject. Later calls replay the cached Status instead.
 * Requests validate the response, update the cache, and emit loading, menu and toast side effects.
 * Logout reports loading through a PublishSubject and clears the local session whether the server
 * call succeeds or fails.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginType
import com.ixnonix.ihf.data.LogoutRequest
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.ui.base.BasePullToRefreshViewModel
import com.ixnonix.ihf.ui.favorites.FavoritesRepository
import com.ixnonix.ihf.utils.social.SocialAuthContext
import com.ixnonix.ihf.utils.social.facebook.FacebookSocialLogin
import com.ixnonix.ihf.utils.social.facebook.FacebookSocialLogout
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * screenName selects which favorites request to make and which pending calls to cancel when the
 * view is destroyed.
 */
class UserProfileDataViewModel(
    val mContext: Context,
    private val userProfileDataRepository: UserProfileDataRepository,
    val favoriteRepository: FavoritesRepository,
    var screenName: String
) : BasePullToRefreshViewModel() {
    /**
     * Set to true only after a profile request succeeds, and set to false on request errors,
     * unexpected status codes or missing network. Being a BehaviorSubject, it hands the latest
     * value to late subscribers.
     */
    var shouldShowMenuObservable = BehaviorSubject.create<Boolean>()
    /**
     * True from subscription until the profile request succeeds or fails.
     */
    var profileLoadingSubject = BehaviorSubject.create<Boolean>()
    /**
     * Cached favorites Status; null means nothing has been loaded yet, so the next
     * getMyFavoriteCompetitions call goes to the network.
     */
    private var savedStatusResponseFavorite: Status<ApiResponse<GetFavoriteResult>>? = null
    /**
     * Single stream of profile Status values, fed by both the network path and the cache replay.
     */
    private var profileListSubject = BehaviorSubject.create<Status<ApiResponse<ProfileResponse>>>()
    /**
     * A PublishSubject, so only observers subscribed before logout() runs see the loading changes.
     */
    var logoutLoadingObservable = PublishSubject.create<Boolean>()
    private val competitionsListingSubject =
        BehaviorSubject.create<Status<ApiResponse<GetFavoriteResult>>>()


    //region profile
    private var savedStatusResponse: Status<ApiResponse<ProfileResponse>>? = null

    /**
     * Emits the cached profile once, or completes with no items when the cache or its result is
     * null.
     */
    fun getCurrentUserProfile(): Observable<ProfileResponse> {
        return if (savedStatusResponse?.data?.result != null)
            Observable.just(savedStatusResponse?.data?.result)
        else
            Observable.empty()
    }

    /**
     * With no cache, the returned stream carries subject emissions plus the fetch's side effects.
     * The Completable emits nothing itself and swallows errors through onErrorReturn, so the
     * merged stream does not error from the request. With a cache, the cached Status is pushed
     * first so the hidden subject replays it to the new subscriber.
     */
    fun getProfile(): Observable<Status<ApiResponse<ProfileResponse>>> {

        return if (savedStatusResponse == null) {
            return profileListSubject
                .mergeWith(getProfile(ProgressTypes.MAIN_PROGRESS))
        } else {
            // The cast is needed because savedStatusResponse is nullable; it is non-null in this
            // branch.
            profileListSubject.onNext(savedStatusResponse as Status<ApiResponse<ProfileResponse>>)
            profileListSubject.hide()
        }
    }

    /**
     * Wraps a profile edited elsewhere into a fresh ApiResponse so the cache and subscribers show
     * it without a new request; a null profile only shows a toast.
     */
    fun updateCurrentProfile(profileResponse: ProfileResponse?) {
        profileResponse?.let {
            val response = ApiResponse<ProfileResponse>()
            response.result = profileResponse
            updateSavedStatus(
                Status.Success(response),
                ProgressTypes.MAIN_PROGRESS
            )
            profileListSubject.onNext(savedStatusResponse as Status<ApiResponse<ProfileResponse>>)
        } ?: showToast(mContext.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
    }

    /**
     * Pending profile calls are cancelled first, so only one request is in flight. The mapped
     * Status is pushed to profileListSubject inside mapProfile; ignoreElement then drops it.
     */
    private fun getProfile(progressType: ProgressTypes): Completable {
        userProfileDataRepository.cancelAPIs()
        return userProfileDataRepository.getProfile(userProfileDataRepository.getUserToken())
            .doOnSubscribe { onGetProfileSubscribe(progressType) }
            .doOnError { onGetProfileError(it, progressType) }
            .doOnSuccess { onGetProfileSuccess(progressType) }
            .map {
                // Exceptions thrown here skip doOnError, which sits above map, but are still
                // caught by onErrorReturn below.
                mapProfile(
                    it,
                    progressType
                )
            }
            .onErrorReturn { onErrorReturn(it) }.ignoreElement()
    }

    private fun onGetProfileSubscribe(progressType: ProgressTypes) {
        profileLoadingSubject.onNext(true)
    }

    /**
     * Only runs for errors from the repository Single itself, not from mapping.
     */
    private fun onGetProfileError(throwable: Throwable, progressType: ProgressTypes) {
        shouldShowMenuObservable.onNext(false)
        profileLoadingSubject.onNext(false)
        throwable.printStackTrace()
    }

    private fun onGetProfileSuccess(progressType: ProgressTypes) {
        shouldShowMenuObservable.onNext(true)
        profileLoadingSubject.onNext(false)
    }

    /**
     * Example: a VALID response with a non-null result updates the cache and emits Success.
     * SERVER_ERROR with a message shows that message and emits ServerError.
     */
    private fun mapProfile(
        statusResponse: Status<ApiResponse<ProfileResponse>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ProfileResponse>> {
        val status = when (validateResponse(statusResponse)) {
            StatusCode.VALID -> onGetProfileValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onStatusCodeNoNetWork()
            StatusCode.SERVER_ERROR -> onStatusCodeServerError(statusResponse)
            else -> onOtherStatusCode()
        }
        profileListSubject.onNext(status)
        return status
    }


    /**
     * Covers every code that validateResponse returns other than VALID, NO_NETWORK or
     * SERVER_ERROR.
     */
    private fun onOtherStatusCode(): Status<ApiResponse<ProfileResponse>> {
        shouldShowMenuObservable.onNext(false)
        showToast(mContext.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
        return Status.Idle(null)
    }

    /**
     * The message is shown as a toast and carried in ServerError; a blank message falls back to
     * the generic text and Idle.
     */
    private fun onStatusCodeServerError(statusResponse: Status<ApiResponse<ProfileResponse>>): Status<ApiResponse<ProfileResponse>> {

        return if (!TextUtils.isEmpty(statusResponse.data?.message)) {

            showToast(statusResponse.data?.message!!)
            Status.ServerError(statusResponse.data?.message!!)
        } else {

            showToast(mContext.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    private fun onStatusCodeNoNetWork(): Status<ApiResponse<ProfileResponse>> {
        shouldShowMenuObservable.onNext(false)
        showToast(mContext.getString(com.ixnonix.ihf.R.string.noNetwork))
        return Status.Idle(null)
    }

    /**
     * The error is emitted to profileListSubject here because the returned value is discarded by
     * ignoreElement.
     */
    private fun onErrorReturn(throwable: Throwable): Status<ApiResponse<ProfileResponse>> {
        shouldShowMenuObservable.onNext(false)
        throwable.printStackTrace()
        profileListSubject.onNext(Status.Error())
        return Status.Error()
    }

    /**
     * A valid response with no result still emits Success, but leaves the cache as Status.Error.
     * That cache is non-null, so getProfile will replay it rather than refetch.
     */
    private fun onGetProfileValid(
        statusResponse: Status<ApiResponse<ProfileResponse>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<ProfileResponse>> {
        return if (statusResponse.data?.result == null) {
            savedStatusResponse = Status.Error()
            Status.Success(statusResponse.data)
        } else {
            updateSavedStatus(statusResponse, progressType)
            Status.Success(statusResponse.data)
        }
    }

    /**
     * Merges into the existing cache instead of replacing the object. Example: the cache holds
     * data D with old result P1 and the response carries P2; D.result becomes P2. Either way the
     * cache ends as a Success wrapping its data.
     */
    private fun updateSavedStatus(
        statusResponse: Status<ApiResponse<ProfileResponse>>,
        progressType: ProgressTypes
    ) {
        if (savedStatusResponse == null) {
            savedStatusResponse = statusResponse
        } else {
            if (savedStatusResponse?.data == null) {
                savedStatusResponse?.data = statusResponse.data
            } else {
                if (savedStatusResponse?.data?.result == null) {
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                } else {
                    savedStatusResponse?.data?.result = statusResponse.data?.result
                }
            }
        }
        // Re-wraps so the cache is always a Success, even when it held Error before. The `!!`
        // requires either the cache or the incoming data to exist.
        savedStatusResponse = Status.Success(savedStatusResponse!!.data)
    }
    //endregion

    //region competitions list

    fun getMyFavoriteCompetitions(shouldReload: Boolean = false): Observable<Status<ApiResponse<GetFavoriteResult>>> {

        // shouldReload forces a network fetch even when a cached Status exists.
        return if (savedStatusResponseFavorite == null || shouldReload) {
            competitionsListingSubject.mergeWith(getAllCompetitionsList(ProgressTypes.MAIN_PROGRESS))

        } else {
            // Replays the cached favorites, which may be a cached error state as well as a
            // Success.
            competitionsListingSubject.onNext(savedStatusResponseFavorite as Status<ApiResponse<GetFavoriteResult>>)
            competitionsListingSubject.hide()
        }
    }


    /**
     * favoriteRepository.cancelAPIs() runs before each new favorites request. The request is keyed
     * by screenName.
     */
    private fun getAllCompetitionsList(progressType: ProgressTypes): Completable {
        favoriteRepository.cancelAPIs()

        return favoriteRepository.getFavorite(screenName = screenName)
            .doOnSubscribe { onGetCompetitionsSubscribe(progressType) }
            .doOnError { onGetCompetitionsError(it, progressType) }
            .doOnSuccess { onGetCompetitionsSuccess(progressType) }
            .map {
                mapCompetitionsList(
                    it,
                    progressType
                )
            }
            .onErrorReturn { onCompetitionsListErrorReturn(it) }.ignoreElement()
    }


    /**
     * Emits Error to the subject directly, since the returned value is dropped by ignoreElement.
     */
    private fun onCompetitionsListErrorReturn(throwable: Throwable): Status<ApiResponse<GetFavoriteResult>> {
        throwable.printStackTrace()
        competitionsListingSubject.onNext(Status.Error())
        return Status.Error()
    }

    /**
     * Progress is shown and hidden through shouldShowProgress for the given progress type, not
     * through profileLoadingSubject.
     */
    private fun onGetCompetitionsSuccess(progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)

    }

    private fun onGetCompetitionsError(throwable: Throwable, progressType: ProgressTypes) {
        shouldShowProgress(false, progressType)
        throwable.printStackTrace()
    }

    private fun onGetCompetitionsSubscribe(progressType: ProgressTypes) {
        shouldShowProgress(true, progressType)
    }

    /**
     * Every outcome is pushed to competitionsListingSubject, including Idle, which tells the view
     * to keep its current content.
     */
    private fun mapCompetitionsList(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<GetFavoriteResult>> {
        val result = validateResponse(statusResponse)
        val status = when (result) {
            StatusCode.VALID -> onCompetitionsListStatusCodeValid(statusResponse, progressType)
            StatusCode.NO_NETWORK -> onCompetitionsListNoNetWork()
            StatusCode.SERVER_ERROR -> onCompetitionsListServerError(statusResponse)
            else -> onCompetitionsListOtherStatusCode()
        }
        competitionsListingSubject.onNext(status)
        return status
    }


    /**
     * When nothing has been shown yet, the cache becomes Error so the screen shows an error state.
     * Otherwise the existing list stays and only a toast appears.
     */
    private fun onCompetitionsListOtherStatusCode(): Status<ApiResponse<GetFavoriteResult>> {
        return if (isCompetitionsEmpty()) {
            savedStatusResponseFavorite = Status.Error()
            savedStatusResponseFavorite!!
        } else {
            showToast(mContext.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
            Status.Idle(null)
        }
    }

    /**
     * Same split as the other failures: an empty cache stores ServerError with the server message
     * or the generic text, while a non-empty cache keeps its data and shows a toast.
     */
    private fun onCompetitionsListServerError(statusResponse: Status<ApiResponse<GetFavoriteResult>>): Status<ApiResponse<GetFavoriteResult>> =
        if (isCompetitionsEmpty()) {
            savedStatusResponseFavorite = Status.ServerError(
                if (!TextUtils.isEmpty(statusResponse.data?.message))
                    statusResponse.data?.message.toString()
                else mContext.getString(com.ixnonix.ihf.R.string.someThingWentWrong)
            )
            savedStatusResponseFavorite!!
        } else {
            if (!TextUtils.isEmpty(statusResponse.data?.message)) {
                showToast(statusResponse.data?.message!!)
            } else {
                showToast(mContext.getString(com.ixnonix.ihf.R.string.someThingWentWrong))
            }
            Status.Idle(null)
        }

    /**
     * Stores NoNetwork when nothing is cached, so the next non-reload call replays that state.
     */
    private fun onCompetitionsListNoNetWork(): Status<ApiResponse<GetFavoriteResult>> =
        if (isCompetitionsEmpty()) {
            savedStatusResponseFavorite = Status.NoNetwork(null)
            savedStatusResponseFavorite!!
        } else {
            showToast(mContext.getString(com.ixnonix.ihf.R.string.noNetwork))
            Status.Idle(null)
        }

    /**
     * True when the cache is null, when it holds an error state without data, or when both lists
     * are null or empty. False if either list has entries.
     */
    private fun isCompetitionsEmpty(): Boolean {
        return (savedStatusResponseFavorite?.data?.result?.competitionsList.isNullOrEmpty()
                && savedStatusResponseFavorite?.data?.result?.teamsList.isNullOrEmpty())
    }

    private fun onCompetitionsListStatusCodeValid(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes
    ): Status<ApiResponse<GetFavoriteResult>> {
        updateCompetitionsListSavedStatus(statusResponse, progressType)
        return Status.Success(statusResponse.data)
    }

    /**
     * Same merge as updateSavedStatus, except that replacing an existing result first calls
     * clearData. The flag passed to clearData depends on whether the load was a pull-to-refresh.
     */
    private fun updateCompetitionsListSavedStatus(
        statusResponse: Status<ApiResponse<GetFavoriteResult>>,
        progressType: ProgressTypes
    ) {
        if (savedStatusResponseFavorite == null) {
            savedStatusResponseFavorite = statusResponse
        } else {
            if (savedStatusResponseFavorite!!.data == null) {
                savedStatusResponseFavorite?.data = statusResponse.data
            } else {
                if (savedStatusResponseFavorite?.data?.result == null) {
                    savedStatusResponseFavorite?.data?.result = statusResponse.data?.result
                } else {
                    if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
                        clearData(true)
                        savedStatusResponseFavorite?.data?.result = statusResponse.data?.result
                    } else {
                        // The `!!` throws if the new response has no result. That exception is
                        // raised inside map, so it reaches onCompetitionsListErrorReturn.
                        clearData(false)
                        (savedStatusResponseFavorite?.data as ApiResponse<GetFavoriteResult>).result =
                            statusResponse.data?.result!!
                    }
                }
            }
        }
        // Always leaves the cache as a Success wrapping the merged data.
        savedStatusResponseFavorite = Status.Success(savedStatusResponseFavorite!!.data)
    }

    //endregion

    //region logout
    fun logout(): Single<Status<ApiResponse<Any>>> {
        // The request carries the stored user id and device token. The caller must subscribe for
        // the loading signals and the local logout to happen.
        return userProfileDataRepository.logout(
            LogoutRequest(userProfileDataRepository.getUserId(), userProfileDataRepository.getDeviceToken())
        ).doOnSubscribe {
            handleDoOnSubscribe()
        }.doOnError {
            // The local session is cleared on failure as well, so the user is logged out of the
            // app whatever the server replies.
            handleDonOnError()
        }.doOnSuccess {
            handleDoOnSuccess()
        }
    }

    /**
     * Runs outside the Rx chain and does not touch the server session or the local stored session.
     */
    fun facebookLogout() {
        SocialAuthContext(FacebookSocialLogin(mContext), FacebookSocialLogout(mContext)).performLogout()
    }

    private fun handleDoOnSuccess() {
        logoutLoadingObservable.onNext(false)
        userProfileDataRepository.logoutFromApp()
    }

    private fun handleDonOnError() {
        logoutLoadingObservable.onNext(false)
        userProfileDataRepository.logoutFromApp()
    }

    private fun handleDoOnSubscribe() {
        logoutLoadingObservable.onNext(true)
    }
    //endregion

    override fun onViewDestroy() {
        // Cancels only this screen's favorites requests but all pending profile requests.
        super.onViewDestroy()
        favoriteRepository.cancelApisByScreenName(screenName)
        userProfileDataRepository.cancelAPIs()

    }

    /**
     * Example: a login type equal to LoginType.server.loginType gives profile_menu, and any other
     * non-null type gives social_menu. A null type gives Error.
     */
    fun getProfileMenu(): Single<Status<Int>> {
        return if (userProfileDataRepository.getLoginType() != null) {

            if (userProfileDataRepository.getLoginType() == LoginType.server.loginType)
                Single.just(Status.Success(R.menu.profile_menu))
            else
                Single.just(Status.Success(R.menu.social_menu))
        } else {
            Single.just(Status.Error())
        }

    }

    /**
     * Only google and facebook login types count as social; server and any other value give false.
     */
    fun isSocialLogin(): Single<Boolean> {
        if (userProfileDataRepository.getLoginType() == LoginType.google.loginType
            || userProfileDataRepository.getLoginType() == LoginType.facebook.loginType
        )
            return Single.just(true)
        return Single.just(false)
    }

    /**
     * Returns the stored login type string unchanged.
     */
    fun getLogoutType(): Single<String> {
        return Single.just(userProfileDataRepository.getLoginType())
    }


}
