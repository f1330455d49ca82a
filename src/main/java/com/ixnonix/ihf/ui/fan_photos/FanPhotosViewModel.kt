/*
 * Drives two paged photo lists, a shared list from getAllFanPhotos and the signed-in user's list
 * from getUserPhotos, and also photo delete and upload, handing each result to the view through Rx
 * subjects. Each public getter merges a subject with a Completable that fetches one page. The
 * Completable maps the repository Status through validateResponse into a UI status, merges it into
 * a saved-response cache and pushes it onto the subject; once a cache exists, the getter replays
 * it instead of fetching again. Paging state (pageIndex, isLoading, shouldLoadMore) is inherited
 * and shared by both lists, so each refresh resets it before fetching, and onPhotosListScroll only
 * asks for another page when that state allows. Failures are split by whether anything is cached:
 * with nothing shown, the full error or no-data state goes out and is cached; otherwise only a
 * toast appears and Status.Idle leaves the shown list untouched.
 */
package com.ixnonix.ihf.ui.fan_photos

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.ProgressTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.data.models.fan_photos.PhotoType
import com.ixnonix.ihf.data.models.fan_photos.PhotosResult
import com.ixnonix.ihf.ui.base.BaseAttachFileViewModel
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.FileHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * mPageSize is copied into the inherited pageSize in init. photoType chooses which list getPhotos,
 * refreshPhotos and onPhotosListScroll work on, and screenName is passed to every repository call
 * so onViewDestroy can cancel them as a group.
 */
class FanPhotosViewModel(
	var mContext: Context, var mFanPhotosRepository: FanPhotosRepository,
	mPageSize: Int, var photoType: PhotoType?, var screenName: String
) : BaseAttachFileViewModel(mContext) {
	init {
		pageSize = mPageSize
	}

	/**
	 * Cache of the fan list; null means nothing has been fetched yet, which is the only case where
	 * getFansPhotos starts a request. Paging appends new photos into the list held here.
	 */
	private var mFansPhotosSavedStatusResponse: Status<PagingApiResponse<PhotosResult>>? =
		null

	/**
	 * Cache of the user's list, with the same null rule as the fan cache; getUserPhotos checks it.
	 */
	private var mUserPhotosSavedStatusResponse: Status<PagingApiResponse<PhotosResult>>? =
		null
	/**
	 * Main-progress flag used only on the FanPhotos screen; the AllFanPhotos screen uses the
	 * inherited showProgress instead.
	 */
	val mFansPhotosLoadingObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()
	/**
	 * Set to true when an upload request is subscribed, and to false on success or failure.
	 */
	val mUploadPhotosLoadingObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()

	/**
	 * Error-view flag used only on the FanPhotos screen; AllFanPhotos goes through the inherited
	 * shouldShowError.
	 */
	val mFansPhotosErrorObservable: BehaviorSubject<Boolean> = BehaviorSubject.create()

	/**
	 * The list subjects are BehaviorSubjects, so a view that subscribes late still gets the latest
	 * status, including a replayed cache.
	 */
	private val mFansPhotosObservable: BehaviorSubject<Status<PagingApiResponse<PhotosResult>>> =
		BehaviorSubject.create()

	private val mUserPhotosObservable: BehaviorSubject<Status<PagingApiResponse<PhotosResult>>> =
		BehaviorSubject.create()
	/**
	 * Delete and upload results use PublishSubjects, so only current subscribers see them and
	 * nothing is replayed.
	 */
	private val mDeletePhotosObservable: PublishSubject<Status<ApiResponse<Any>>> =
		PublishSubject.create()
	private val mUploadPhotosObservable: PublishSubject<Status<ApiResponse<Any>>> =
		PublishSubject.create()
	/**
	 * Emits true when a non-paging reload on the FanPhotos screen replaces the cached fan result,
	 * so that screen's view clears its own list; the other screen uses clearData(true) instead.
	 */
	val mFanPhotosClearDataObservable: PublishSubject<Boolean> = PublishSubject.create()

	/**
	 * The login state is read when this method is called, not when the Observable is subscribed.
	 */
	fun isUserLoggedIn(): Observable<Boolean> {
		return Observable.just(mFanPhotosRepository.isLoggedIn())
	}

	/**
	 * A parent method that will be used to get all the photos types (FanPhotos | MyPhoto)
	 */
	fun getPhotos(): Observable<Status<PagingApiResponse<PhotosResult>>> {
		// Only PhotoType.FanPhoto goes to the fan list, on the AllFanPhotos screen; every other
		// value, including null, goes to the user list.
		return if (photoType == PhotoType.FanPhoto) getFansPhotos(PhotoScreen.AllFanPhotos)
		else getUserPhotos()
	}

	/**
	 * A parent method that will be used to get Fans Photos
	 */
	fun getFansPhotos(
		photoScreen: PhotoScreen = PhotoScreen.FanPhotos
	): Observable<Status<PagingApiResponse<PhotosResult>>> {
		// First call: the merged stream emits whatever mapFansPhotos pushes onto the subject, and
		// subscribing to it starts the request. Later calls push the cached status again and
		// return the subject through hide(), which starts no request.
		return if (mFansPhotosSavedStatusResponse == null) {
			val getAllFansPhotosCompletable =
				getFansPhotosCompletable(ProgressTypes.MAIN_PROGRESS, photoScreen)

			mFansPhotosObservable.mergeWith(getAllFansPhotosCompletable)
		} else {
			mFansPhotosObservable.onNext(mFansPhotosSavedStatusResponse!!)
			mFansPhotosObservable.hide()
		}
	}

	/**
	 * isLoading is set when the chain is built, not when it is subscribed. On failure, doOnError
	 * and then onErrorReturn both run. onErrorReturn turns the failure into a value, so after
	 * ignoreElement the Completable always completes and the merged subject stream is never ended
	 * by a network error.
	 */
	private fun getFansPhotosCompletable(
		progressTypes: ProgressTypes,
		photoScreen: PhotoScreen
	): Completable {
		isLoading = true
		return mFanPhotosRepository.getAllFanPhotos(
			Constants.Network.CURRENT_COMPETITION,
			pageIndex,
			pageSize,
			screenName
		)
			.doOnSubscribe { onGetFansPhotosSubscribe(progressTypes, photoScreen) }
			.doOnError { onGetFansPhotosError(it, progressTypes, photoScreen) }
			.doOnSuccess { onGetFansPhotosSuccess(progressTypes, photoScreen) }
			.map { mapFansPhotos(progressTypes, it, photoScreen) }
			.onErrorReturn { onGetFansPhotosErrorReturn(it) }
			.ignoreElement()
	}

	/**
	 * validateResponse picks the handler; each handler returns the status to show. isLoading is
	 * cleared here as well, and the status is pushed onto the subject, which is how it reaches
	 * subscribers of getFansPhotos.
	 */
	private fun mapFansPhotos(
		progressTypes: ProgressTypes,
		statusResponse: Status<PagingApiResponse<PhotosResult>>,
		photoScreen: PhotoScreen
	): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse = when (validateResponse(statusResponse)) {
			StatusCode.VALID -> onGetFansPhotosValid(photoScreen, progressTypes, statusResponse)
			StatusCode.NO_NETWORK -> onGetFansPhotosStatusCodeNoNetWork(photoScreen)
			StatusCode.SERVER_ERROR -> onGetFansPhotosStatusCodeServerError(
				statusResponse,
				photoScreen
			)
			else -> onGetFansPhotosOtherStatusCode(photoScreen)
		}
		isLoading = false
		mFansPhotosObservable.onNext(mStatusResponse)
		return mStatusResponse
	}

	private fun isFansPhotosListEmpty() =
		mFansPhotosSavedStatusResponse?.data?.result?.photos.isNullOrEmpty()

	private fun isUserPhotosListEmpty() =
		mUserPhotosSavedStatusResponse?.data?.result?.photos.isNullOrEmpty()

	/**
	 * The returned Success carries only the newly fetched page's data; the cache holds the merged
	 * list. An empty page gives NoData on pull-to-refresh or when nothing is cached; when photos
	 * are already shown, it only shows a toast and returns Idle, so the list stays as it is.
	 */
	private fun onGetFansPhotosValid(
		photoScreen: PhotoScreen,
		progressTypes: ProgressTypes,
		statusResponse: Status<PagingApiResponse<PhotosResult>>
	): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>>
		if (statusResponse.data?.result != null && !statusResponse.data?.result?.photos.isNullOrEmpty()) {
			updateFansPhotosSavedStatus(statusResponse, progressTypes, photoScreen)
			increasePageIndex()

			// stop paging once all photos are loaded
			val savedPhotos = mFansPhotosSavedStatusResponse?.data?.result?.photos
			// Example: pageSize 20 and totalcount 45. After three pages the cache holds 20, then
			// 40, then 45 photos; 45 >= 45 turns off further scroll paging until a refresh turns
			// it back on.
			if (savedPhotos != null && savedPhotos.size >= statusResponse.data!!.totalcount!!)
				shouldLoadMore = false

			showErrorForFanPhotos(photoScreen, false)

			mStatusResponse = Status.Success(statusResponse.data)
		} else {
			// No photos returned: show the no-data view when nothing is shown yet,
			// otherwise only a toast
			if (progressTypes == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
				clearData(true)
				showErrorForFanPhotos(photoScreen, true)
				mFansPhotosSavedStatusResponse = Status.NoData()
				mStatusResponse = Status.NoData()
			} else {
				if (isFansPhotosListEmpty()) {
					showErrorForFanPhotos(photoScreen, true)
					mFansPhotosSavedStatusResponse = Status.NoData()
					mStatusResponse = Status.NoData()
				} else {
					showToast(mContext.getString(R.string.noItems))
					mStatusResponse = Status.Idle()
				}
			}
		}

		return mStatusResponse
	}

	private fun updateFansPhotosSavedStatus(
		statusResponse: Status<PagingApiResponse<PhotosResult>>,
		progressType: ProgressTypes,
		photoScreen: PhotoScreen
	) {
		// A missing cache adopts the whole response. A cache that lacks data or result gets just
		// the missing piece. Otherwise a paging load appends the page's photos onto the cached
		// list in place, and any other progress type replaces the cached result after the view is
		// told to clear.
		if (null == mFansPhotosSavedStatusResponse)
			mFansPhotosSavedStatusResponse = statusResponse
		else {
			if (null == mFansPhotosSavedStatusResponse?.data) {
				mFansPhotosSavedStatusResponse?.data = statusResponse.data
			} else if (null == mFansPhotosSavedStatusResponse?.data?.result) {
				mFansPhotosSavedStatusResponse?.data?.result = statusResponse.data?.result
			} else {
				when (progressType) {
					ProgressTypes.PAGING_PROGRESS -> {
						clearData(false)
						(mFansPhotosSavedStatusResponse?.data?.result?.photos).run {
							this?.addAll(statusResponse.data?.result?.photos!!)
						}
					}
					else -> {
						if (photoScreen == PhotoScreen.FanPhotos) {
							mFanPhotosClearDataObservable.onNext(true)
						} else {
							clearData(true)
						}
						mFansPhotosSavedStatusResponse?.data?.result =
							statusResponse.data?.result
					}
				}
			}
		}

		// Re-wrapping as Success means a cached NoData, NoNetwork or Error status becomes a
		// success once real photos arrive.
		mFansPhotosSavedStatusResponse = Status.Success(mFansPhotosSavedStatusResponse!!.data)
	}

	/**
	 * Caching NoNetwork makes the cache non-null, so a later getFansPhotos replays this status
	 * instead of fetching; only a refresh or scroll fetches again.
	 */
	private fun onGetFansPhotosStatusCodeNoNetWork(photoScreen: PhotoScreen): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>>
		if (isFansPhotosListEmpty()) {
			showErrorForFanPhotos(photoScreen, true)
			mStatusResponse = Status.NoNetwork()
			mFansPhotosSavedStatusResponse = mStatusResponse
		} else {
			showToast(mContext.getString(R.string.noNetwork))
			mStatusResponse = Status.Idle()
		}
		return mStatusResponse
	}

	/**
	 * The server's own message is used when it is non-empty, otherwise the generic string. With an
	 * empty cache it becomes a cached ServerError; with photos shown it is only a toast.
	 */
	private fun onGetFansPhotosStatusCodeServerError(
		statusResponse: Status<PagingApiResponse<PhotosResult>>,
		photoScreen: PhotoScreen
	): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>>
		if (isFansPhotosListEmpty()) {
			showErrorForFanPhotos(photoScreen, true)

			mStatusResponse = if (!TextUtils.isEmpty(statusResponse.data?.message)) {
				// shows error message Received from Response
				// as it not common error
				Status.ServerError(statusResponse.data?.message.toString())
			} else {
				// shows error message (Something Went Wrong)
				Status.ServerError(mContext.getString(R.string.someThingWentWrong))
			}

			mFansPhotosSavedStatusResponse = mStatusResponse
		} else {
			if (!TextUtils.isEmpty(statusResponse.data?.message)) {
				showToast(statusResponse.data?.message!!)
			} else {
				showToast(mContext.getString(R.string.someThingWentWrong))
			}

			mStatusResponse = Status.Idle()
		}
		return mStatusResponse
	}

	/**
	 * Any other status code follows the same empty-cache rule, using a plain Error status and the
	 * generic toast.
	 */
	private fun onGetFansPhotosOtherStatusCode(photoScreen: PhotoScreen): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>>
		if (isFansPhotosListEmpty()) {
			showErrorForFanPhotos(photoScreen, true)
			mStatusResponse = Status.Error()
			mFansPhotosSavedStatusResponse = mStatusResponse
		} else {
			showToast(mContext.getString(R.string.someThingWentWrong))
			mStatusResponse = Status.Idle()
		}
		return mStatusResponse
	}

	/**
	 * Runs before map, so the progress and error views are hidden before the handler for the
	 * status code decides whether to show the error again.
	 */
	private fun onGetFansPhotosSuccess(
		progressTypes: ProgressTypes,
		photoScreen: PhotoScreen
	) {
		isLoading = false
		showProgressForFanPhotos(
			progressTypes,
			photoScreen = photoScreen,
			shouldShow = false
		)
		showErrorForFanPhotos(photoScreen, false)
	}

	/**
	 * Unlike the handlers for status codes, this leaves the cache alone, so with nothing cached
	 * the next getFansPhotos still fetches. The returned Error is dropped by ignoreElement; only
	 * the onNext reaches the view.
	 */
	private fun onGetFansPhotosErrorReturn(throwable: Throwable): Status<PagingApiResponse<PhotosResult>> {
		throwable.printStackTrace()

		if (isFansPhotosListEmpty()) {
			mFansPhotosObservable.onNext(Status.Error())
		} else {
			// some thing must be Re-load! please try again
			showToast(context.getString(R.string.someThingWentWrong))
		}
		return Status.Error()
	}

	/**
	 * Runs before onGetFansPhotosErrorReturn for the same throwable; it hides progress and chooses
	 * between the error view and a toast by the same empty-cache check.
	 */
	private fun onGetFansPhotosError(
		throwable: Throwable?,
		progressTypes: ProgressTypes,
		photoScreen: PhotoScreen
	) {
		isLoading = false
		showProgressForFanPhotos(
			progressTypes,
			photoScreen = photoScreen,
			shouldShow = false
		)
		if (isFansPhotosListEmpty()) {
			showErrorForFanPhotos(photoScreen, true)
		} else {
			// some thing must be Re-load! please try again
			showToast(context.getString(R.string.someThingWentWrong))
		}
		throwable?.printStackTrace()
	}

	private fun onGetFansPhotosSubscribe(
		progressTypes: ProgressTypes,
		photoScreen: PhotoScreen
	) {
		showProgressForFanPhotos(progressTypes, photoScreen, true)
		showErrorForFanPhotos(photoScreen, false)
	}

	/**
	 * AllFanPhotos routes through the inherited shouldShowError; FanPhotos uses this class's own
	 * error subject.
	 */
	private fun showErrorForFanPhotos(photoScreen: PhotoScreen, showError: Boolean) {
		if (photoScreen == PhotoScreen.AllFanPhotos)
			shouldShowError(showError)
		else
			mFansPhotosErrorObservable.onNext(showError)
	}

	/**
	 * A signed-out user gets one NotAuthorized status. No request is made and the cache is not
	 * touched.
	 */
	fun getUserPhotos(): Observable<Status<PagingApiResponse<PhotosResult>>> {
		return if (mFanPhotosRepository.isLoggedIn()) {
			if (mUserPhotosSavedStatusResponse == null) {
				val getUserPhotosCompletable =
					getUserPhotosCompletable(ProgressTypes.MAIN_PROGRESS)

				mUserPhotosObservable.mergeWith(getUserPhotosCompletable)
			} else {
				mUserPhotosObservable.onNext(mUserPhotosSavedStatusResponse!!)
				mUserPhotosObservable.hide()
			}
		} else {
			val userStatus = Status.NotAuthorized<PagingApiResponse<PhotosResult>>()
			Observable.just(userStatus)
		}
	}

	/**
	 * Same operator order and failure handling as the fan chain, reporting through the user-list
	 * handlers and the user subject.
	 */
	private fun getUserPhotosCompletable(
		progressType: ProgressTypes
	): Completable {
		isLoading = true
		return mFanPhotosRepository.getUserFanPhotos(
			Constants.Network.CURRENT_COMPETITION,
			pageIndex,
			pageSize,
			screenName
		)
			.doOnSubscribe { onGetUserPhotosSubscribe(progressType) }
			.doOnError { onGetUserPhotosError(it, progressType) }
			.doOnSuccess { onGetUserPhotosSuccess(progressType) }
			.map { mapUserPhotos(it, progressType) }
			.onErrorReturn { onGetUserPhotosErrorReturn(it) }
			.ignoreElement()
	}

	private fun mapUserPhotos(
		statusResponse: Status<PagingApiResponse<PhotosResult>>,
		progressType: ProgressTypes
	): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse = when (validateResponse(statusResponse)) {
				StatusCode.VALID -> onGetUserPhotosValid(statusResponse, progressType)
				StatusCode.NO_NETWORK -> onGetUserPhotosStatusCodeNoNetWork()
				StatusCode.SERVER_ERROR -> onGetUserPhotosStatusCodeServerError(statusResponse)
				else -> onGetUserPhotosOtherStatusCode()
			}
		isLoading = false
		mUserPhotosObservable.onNext(mStatusResponse)
		return mStatusResponse
	}

	/**
	 * Same rules as the fan handler, plus the deleted flag. Example: one photo is cached,
	 * refreshUserPhotosAfterAction set deleted, and the MAIN_PROGRESS reload comes back empty. The
	 * one-item check with deleted true clears the view and returns NoData, instead of keeping the
	 * cached photo and showing a toast.
	 */
	private fun onGetUserPhotosValid(
		statusResponse: Status<PagingApiResponse<PhotosResult>>,
		progressType: ProgressTypes
	): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>>

		if (statusResponse.data?.result != null && !statusResponse.data?.result?.photos.isNullOrEmpty()) {
			updateUserPhotosSavedStatus(statusResponse, progressType)
			increasePageIndex()

			// stop paging once all photos are loaded
			val savedPhotos = mUserPhotosSavedStatusResponse?.data?.result?.photos
			if (savedPhotos != null && savedPhotos.size >= statusResponse.data!!.totalcount!!)
				shouldLoadMore = false

			shouldShowError(false)
			// deleted is reset only here, when a page with photos arrives, so an empty reload
			// leaves it set.
			deleted = false
			mStatusResponse = Status.Success(statusResponse.data)

		} else {
			if (progressType == ProgressTypes.PULL_TO_REFRESH_PROGRESS) {
				clearData(true)
				shouldShowError(true)
				mUserPhotosSavedStatusResponse = Status.NoData()
				mStatusResponse = Status.NoData()
			} else {
				// Without the deleted case, a MAIN_PROGRESS reload after removing the last photo
				// would take the toast branch, because the cache still lists that photo.
				if (isUserPhotosListEmpty() || (isUserPhotosListSizeIsOne() && deleted)) {
					clearData(true)
					shouldShowError(true)
					mUserPhotosSavedStatusResponse = Status.NoData()
					mStatusResponse = Status.NoData()
				} else {
					showToast(mContext.getString(R.string.noItems))
					mStatusResponse = Status.Idle()
				}
			}
		}

		return mStatusResponse
	}

	/**
	 * Set by refreshUserPhotosAfterAction and read only by onGetUserPhotosValid.
	 */
	private var deleted = false

	private fun isUserPhotosListSizeIsOne() =
		mUserPhotosSavedStatusResponse?.data?.result?.photos?.size == 1

	/**
	 * Merges the same way as the fan cache, except that a non-paging reload always calls
	 * clearData(true); no clear subject is used here.
	 */
	private fun updateUserPhotosSavedStatus(
		statusResponse: Status<PagingApiResponse<PhotosResult>>,
		progressType: ProgressTypes
	) {
		if (null == mUserPhotosSavedStatusResponse) {
			mUserPhotosSavedStatusResponse = statusResponse
		} else {
			if (null == mUserPhotosSavedStatusResponse?.data) {
				mUserPhotosSavedStatusResponse?.data = statusResponse.data
			} else if (null == mUserPhotosSavedStatusResponse?.data?.result) {
				mUserPhotosSavedStatusResponse?.data?.result = statusResponse.data?.result
			} else {
				when (progressType) {
					ProgressTypes.PAGING_PROGRESS -> {
						clearData(false)
						(mUserPhotosSavedStatusResponse?.data?.result?.photos).run {
							this?.addAll(statusResponse.data?.result?.photos!!)
						}
					}
					else -> {
						clearData(true)
						mUserPhotosSavedStatusResponse?.data?.result =
							statusResponse.data?.result
					}
				}
			}
		}

		// Same re-wrapping as the fan cache, so a cached failure status turns into Success.
		mUserPhotosSavedStatusResponse = Status.Success(mUserPhotosSavedStatusResponse!!.data)
	}

	/**
	 * Caches NoNetwork only when the list is empty, which makes later getUserPhotos calls replay
	 * it.
	 */
	private fun onGetUserPhotosStatusCodeNoNetWork(): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>>
		if (isUserPhotosListEmpty()) {
			shouldShowError(true)
			mStatusResponse = Status.NoNetwork()
			mUserPhotosSavedStatusResponse = mStatusResponse
		} else {
			showToast(mContext.getString(R.string.noNetwork))
			mStatusResponse = Status.Idle()
		}
		return mStatusResponse
	}

	/**
	 * The cached ServerError is set through also{} only in the empty-list branch; with photos
	 * shown, the message becomes a toast and Idle is returned.
	 */
	private fun onGetUserPhotosStatusCodeServerError(
		statusResponse: Status<PagingApiResponse<PhotosResult>>
	): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>> =
			if (isUserPhotosListEmpty()) {
				shouldShowError(true)

				if (!TextUtils.isEmpty(statusResponse.data?.message)) {
					// shows error message Received from Response
					// as it not common error
					Status.ServerError<PagingApiResponse<PhotosResult>>(statusResponse.data?.message.toString())
				} else {
					// shows error message (Something Went Wrong)
					Status.ServerError<PagingApiResponse<PhotosResult>>(mContext.getString(R.string.someThingWentWrong))
				}.also { mUserPhotosSavedStatusResponse = it }
			} else {
				if (!TextUtils.isEmpty(statusResponse.data?.message)) {
					showToast(statusResponse.data?.message!!)
				} else {
					showToast(mContext.getString(R.string.someThingWentWrong))
				}

				Status.Idle()
			}
		return mStatusResponse
	}

	/**
	 * Fallback for any other status code: an Error status when nothing is cached, otherwise a
	 * toast and Idle.
	 */
	private fun onGetUserPhotosOtherStatusCode(): Status<PagingApiResponse<PhotosResult>> {
		val mStatusResponse: Status<PagingApiResponse<PhotosResult>>
		if (isUserPhotosListEmpty()) {
			shouldShowError(true)
			mStatusResponse = Status.Error()
			mUserPhotosSavedStatusResponse = mStatusResponse
		} else {
			showToast(mContext.getString(R.string.someThingWentWrong))
			mStatusResponse = Status.Idle()
		}
		return mStatusResponse
	}

	private fun onGetUserPhotosSuccess(
		progressTypes: ProgressTypes
	) {
		isLoading = false
		showProgressForUserPhotos(progressTypes, shouldShow = false)
		shouldShowError(false)
	}

	/**
	 * Leaves the user cache unchanged, so with nothing cached the next getUserPhotos fetches
	 * again.
	 */
	private fun onGetUserPhotosErrorReturn(throwable: Throwable): Status<PagingApiResponse<PhotosResult>> {
		throwable.printStackTrace()
		if (isUserPhotosListEmpty()) {
			mUserPhotosObservable.onNext(Status.Error())
		} else {
			// some thing must be Re-load! please try again
			showToast(context.getString(R.string.someThingWentWrong))
		}
		return Status.Error()
	}

	/**
	 * Runs before onGetUserPhotosErrorReturn for the same throwable.
	 */
	private fun onGetUserPhotosError(
		throwable: Throwable?,
		progressTypes: ProgressTypes
	) {
		isLoading = false
		showProgressForUserPhotos(progressTypes, shouldShow = false)
		if (isUserPhotosListEmpty()) {
			shouldShowError(true)
		} else {
			// some thing must be Re-load! please try again
			showToast(context.getString(R.string.someThingWentWrong))
		}
		throwable?.printStackTrace()
	}

	/**
	 * MAIN_PROGRESS uses the inherited showProgress; every other type goes to shouldShowProgress
	 * with that type. The MAIN_PROGRESS default is what the delete callbacks rely on.
	 */
	private fun showProgressForUserPhotos(
		progressTypes: ProgressTypes = ProgressTypes.MAIN_PROGRESS,
		shouldShow: Boolean
	) {
		if (progressTypes == ProgressTypes.MAIN_PROGRESS) {
			showProgress(shouldShow)
		} else {
			shouldShowProgress(shouldShow, progressType = progressTypes)
		}
	}

	/**
	 * MAIN_PROGRESS on the FanPhotos screen goes to mFansPhotosLoadingObservable; on AllFanPhotos
	 * it uses the inherited showProgress. Paging and pull-to-refresh progress ignore the screen.
	 */
	private fun showProgressForFanPhotos(
		progressTypes: ProgressTypes = ProgressTypes.MAIN_PROGRESS,
		photoScreen: PhotoScreen,
		shouldShow: Boolean
	) {
		if (progressTypes == ProgressTypes.MAIN_PROGRESS) {
			if (photoScreen == PhotoScreen.FanPhotos)
				mFansPhotosLoadingObservable.onNext(shouldShow)
			else
				showProgress(shouldShow)
		} else {
			shouldShowProgress(shouldShow, progressType = progressTypes)
		}
	}

	private fun onGetUserPhotosSubscribe(progressTypes: ProgressTypes) {
		showProgressForUserPhotos(progressTypes, shouldShow = true)
		shouldShowError(false)
	}

	/**
	 * A parent method that should be call to
	 * clear, update and read the new data
	 */
	fun refreshUserPhotosAfterAction() : Completable {
		// Set before the reload so that onGetUserPhotosValid treats a one-photo cache as empty if
		// the reload returns nothing.
		deleted = true
		return refreshUserPhotos(ProgressTypes.MAIN_PROGRESS)
	}

	/**
	 * Reloads the fan list on the FanPhotos screen with main progress. Because it is not a paging
	 * load, replacing the cache emits on mFanPhotosClearDataObservable.
	 */
	fun refreshFanPhotosAfterAction() : Completable {
		return refreshFansPhotos(ProgressTypes.MAIN_PROGRESS, PhotoScreen.FanPhotos)
	}

	fun refreshPhotos() : Completable {
		// Only MyPhoto refreshes the user list; every other value, including null, refreshes the
		// fan list with pull-to-refresh progress on AllFanPhotos.
		return if (photoType == PhotoType.MyPhoto) refreshUserPhotos()
		else refreshFansPhotos()
	}

	/**
	 * Actual call to Update the things related to FanPhotos
	 */
	fun refreshFansPhotos(
		progressTypes: ProgressTypes = ProgressTypes.PULL_TO_REFRESH_PROGRESS,
		photoScreen : PhotoScreen = PhotoScreen.AllFanPhotos
	) : Completable {
		// The page index is reset so the request asks for the first page, and shouldLoadMore
		// re-enables scroll paging that a full list had turned off. isLoading is cleared, then set
		// to true again by getFansPhotosCompletable.
		shouldLoadMore = true
		isLoading = false
		resetPageIndex()

		return getFansPhotosCompletable(progressTypes, photoScreen)
	}

	fun refreshUserPhotos(
		progressTypes: ProgressTypes = ProgressTypes.PULL_TO_REFRESH_PROGRESS
	) : Completable {
		// Same reset as refreshFansPhotos. The paging state is shared, so refreshing one list also
		// resets the page index used by the other.
		shouldLoadMore = true
		isLoading = false
		resetPageIndex()

		return getUserPhotosCompletable(progressTypes)
	}

	// region Delete Photo
	fun deletePhoto(photoId: String?): Observable<Status<ApiResponse<Any>>> {
		// The result reaches subscribers through mDeletePhotosObservable, which mapDeletePhotos
		// and onDeletePhotoErrorReturn push onto; the Completable itself completes without a
		// value.
		return mDeletePhotosObservable.mergeWith(deletePhotoCompletable(photoId as String))
	}

	private fun deletePhotoCompletable(
		photoId: String
	): Completable = mFanPhotosRepository.deletePhoto(photoId, screenName)
		.doOnSubscribe { onDeletePhotoSubscribe() }
		.doOnError { onDeletePhotoError(it) }
		.doOnSuccess { onDeletePhotoSuccess() }
		.map { mapDeletePhotos(it) }
		.onErrorReturn { onDeletePhotoErrorReturn(it) }
		.ignoreElement()

	/**
	 * A VALID response becomes Success with the R.string.deleted resource. The other codes map
	 * straight to a status and do not check the cache, unlike the list handlers.
	 */
	private fun mapDeletePhotos(response: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
		val statusResponse = when (validateResponse(response)) {
			StatusCode.VALID -> Status.Success(response.data, R.string.deleted)
			StatusCode.NO_NETWORK -> onDeletePhotoStatusCodeNoNetWork()
			StatusCode.SERVER_ERROR -> onDeletePhotoStatusCodeServerError(response)
			else -> onDeletePhotoOtherStatusCode()
		}
		mDeletePhotosObservable.onNext(statusResponse)
		return statusResponse
	}

	private fun onDeletePhotoOtherStatusCode(): Status<ApiResponse<Any>> {
		return Status.Error()
	}

	private fun onDeletePhotoStatusCodeServerError(response: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
		val statusResponse: Status<ApiResponse<Any>> =
			if (!TextUtils.isEmpty(response.data?.message)) {
				// shows error message Received from Response
				// as it not common error
				Status.ServerError(response.data?.message.toString())

			} else {
				// shows error message (Something Went Wrong)
				Status.ServerError(mContext.getString(R.string.someThingWentWrong))
			}
		return statusResponse
	}

	private fun onDeletePhotoStatusCodeNoNetWork(): Status<ApiResponse<Any>> {
		return Status.NoNetwork()
	}

	/**
	 * Pushes Error so the view learns of the failure, because the Completable itself will complete
	 * normally.
	 */
	private fun onDeletePhotoErrorReturn(throwable: Throwable?): Status<ApiResponse<Any>> {
		throwable?.printStackTrace()
		mDeletePhotosObservable.onNext(Status.Error())
		return Status.Error()
	}

	/**
	 * Delete progress goes through the user-list main progress, whichever list is shown.
	 */
	private fun onDeletePhotoSuccess() {
		showProgressForUserPhotos(shouldShow = false)
	}

	private fun onDeletePhotoError(throwable: Throwable?) {
		showProgressForUserPhotos(shouldShow = false)
		throwable?.printStackTrace()
	}

	private fun onDeletePhotoSubscribe() {
		showProgressForUserPhotos(shouldShow = true)
	}
	// endregion

	override fun onViewDestroy() {
		super.onViewDestroy()
		// Cancels every repository call tagged with this screenName after the base cleanup runs.
		mFanPhotosRepository.cancelApisByScreenName(screenName)
	}

	fun onPhotosListScroll(): Completable {
		// No request starts while one is loading or after the list is complete; in that case an
		// already completed Completable is returned. PAGING_PROGRESS is what makes the merge
		// append to the cache instead of replacing it. Fan paging always uses the AllFanPhotos
		// screen.
		return if (shouldLoadMore && !isLoading) {
			if (photoType == PhotoType.MyPhoto) {
				getUserPhotosCompletable(progressType = ProgressTypes.PAGING_PROGRESS)
			} else {
				getFansPhotosCompletable(ProgressTypes.PAGING_PROGRESS, photoScreen = PhotoScreen.AllFanPhotos)
			}
		} else Completable.complete()
	}

	/**
	 * FanPhotos sends progress, error and clear signals to this class's own subjects; AllFanPhotos
	 * sends them to the inherited showProgress, shouldShowError and clearData.
	 */
	enum class PhotoScreen {
		FanPhotos,
		AllFanPhotos
	}

	/**
	 * The file is sent under the form field "fileImage", with the file name taken from FileHelper.
	 */
	private fun createFileMultipartBody(filePath: String): MultipartBody.Part {
		val requestBody = createRequestBody(File(filePath), filePath)
		return MultipartBody.Part.createFormData(
			"fileImage",
			FileHelper.getFileName(filePath),
			requestBody
		)
	}

	private fun createRequestBody(file: File, filePath: String): RequestBody {
		val uri = FileHelper.getFileUri(mContext, filePath)
		val mediaType = FileHelper.getMimeType(mContext, uri)
		// The !! throws when no MIME type can be found for the file. That happens while the upload
		// is being built, before the request is sent.
		return RequestBody.create(mediaType!!.toMediaTypeOrNull(), file)
	}

	/**
	 * Caption and competition id are sent as plain form fields alongside the file part.
	 */
	private fun createParamsMultipartBody(caption: String): MutableMap<String, String> {
		val params: MutableMap<String, String> = HashMap()
		params["caption"] = caption
		params["competitionID"] = Constants.Network.CURRENT_COMPETITION

		return params
	}

	fun uploadPhoto(filePath: String, caption: String): Observable<Status<ApiResponse<Any>>> {
		// defer runs uploadPhotoCompletable, including building the request body, at subscription,
		// so a throw while building becomes a stream error. Failures from the repository are
		// already turned into values inside the chain, so the outer handlers mostly see build
		// errors. They push Error, and onErrorComplete keeps the merged subject stream alive.
		return mUploadPhotosObservable.mergeWith(
			Completable.defer { uploadPhotoCompletable(filePath, caption) }
				.doOnError { onUploadPhotoErrorReturn(it) }
				.onErrorComplete()
		)
	}

	private fun uploadPhotoCompletable(
		filePath: String, caption: String
	): Completable = mFanPhotosRepository.uploadPhoto(
		createParamsMultipartBody(caption),
		createFileMultipartBody(filePath),
		screenName
	)
		.doOnSubscribe { onUploadPhotoSubscribe() }
		.doOnError { onUploadPhotoError(it) }
		.doOnSuccess { onUploadPhotoSuccess() }
		.map { mapUploadPhotos(it) }
		.onErrorReturn { onUploadPhotoErrorReturn(it) }
		.ignoreElement()

	/**
	 * A VALID response becomes Success with the R.string.uploaded resource; the other codes map
	 * straight to NoNetwork, ServerError or Error.
	 */
	private fun mapUploadPhotos(response: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
		val statusResponse = when (validateResponse(response)) {
			StatusCode.VALID -> Status.Success(response.data, R.string.uploaded)
			StatusCode.NO_NETWORK -> onUploadPhotoStatusCodeNoNetWork()
			StatusCode.SERVER_ERROR -> onUploadPhotoStatusCodeServerError(response)
			else -> onUploadPhotoOtherStatusCode()
		}
		mUploadPhotosObservable.onNext(statusResponse)
		return statusResponse
	}

	private fun onUploadPhotoOtherStatusCode(): Status<ApiResponse<Any>> {
		return Status.Error()
	}

	/**
	 * Uses the server's message when it is non-empty, otherwise the generic string.
	 */
	private fun onUploadPhotoStatusCodeServerError(
		response: Status<ApiResponse<Any>>
	): Status<ApiResponse<Any>> {
		val statusResponse: Status<ApiResponse<Any>> =
			if (!TextUtils.isEmpty(response.data?.message)) {
				// shows error message Received from Response
				// as it not common error
				Status.ServerError(response.data?.message.toString())

			} else {
				// shows error message (Something Went Wrong)
				Status.ServerError(mContext.getString(R.string.someThingWentWrong))
			}
		return statusResponse
	}

	private fun onUploadPhotoStatusCodeNoNetWork(): Status<ApiResponse<Any>> {
		return Status.NoNetwork()
	}

	/**
	 * Called by both the inner onErrorReturn and the outer doOnError, each time pushing Error onto
	 * the upload subject.
	 */
	private fun onUploadPhotoErrorReturn(throwable: Throwable?): Status<ApiResponse<Any>> {
		throwable?.printStackTrace()
		mUploadPhotosObservable.onNext(Status.Error())
		return Status.Error()
	}

	/**
	 * Clears the upload progress flag before map turns the response into a status.
	 */
	private fun onUploadPhotoSuccess() {
		mUploadPhotosLoadingObservable.onNext(false)
	}

	private fun onUploadPhotoError(throwable: Throwable?) {
		mUploadPhotosLoadingObservable.onNext(false)
		throwable?.printStackTrace()
	}

	/**
	 * Upload progress uses its own subject, separate from the list progress.
	 */
	private fun onUploadPhotoSubscribe() {
		mUploadPhotosLoadingObservable.onNext(true)
	}

	fun onUploadClick(): Observable<Boolean> {
		// Like isUserLoggedIn, this reads the login state when called, not when subscribed.
		return Observable.just(mFanPhotosRepository.isLoggedIn())
	}

	fun onDeleteClicked(photo: Photo): Observable<Photo> {
		// A null or empty id shows a toast and returns a failing Observable instead of emitting
		// the photo; any other id is emitted unchanged.
		return if (photo.id.isNullOrEmpty()) {
			showToast(context.getString(R.string.someThingWentWrong))
			Observable.error(Throwable())
		} else
			Observable.just(photo)
	}
}
