/*
 * Wraps the fan photo network calls in Single results: listing all photos, listing the user's
 * photos, deleting and uploading. Each call first checks connectivity. When offline it returns
 * Status.NoNetwork with an empty response and never touches the remote source. Otherwise the
 * remote call runs in the block given to createSingle, and its result is wrapped in
 * Status.Success. Each request is tagged with an operation prefix plus the screen name, and
 * cancelApisByScreenName uses those tags to find and cancel the calls for one screen.
 */
package com.ixnonix.ihf.ui.fan_photos

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.fan_photos.DeletePhotoRequest
import com.ixnonix.ihf.data.models.fan_photos.GetFanPhotosRequest
import com.ixnonix.ihf.data.models.fan_photos.PhotosResult
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository

import io.reactivex.Single

import okhttp3.MultipartBody

class FanPhotosRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource,
    var iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository(), IBaseRepository {

    fun getAllFanPhotos(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        screenName: String
    ): Single<Status<PagingApiResponse<PhotosResult>>> {
        // Passes pageSize before pageIndex to the remote source, the reverse of this method's own
        // parameter order.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.getAllFanPhotos(
                        pageSize,
                        pageIndex,
                        getFanPhotosRequest(competitionId),
                        "FANS_PHOTOS_TAG" + screenName

                    )
                )
            }
        } else {
            // Offline, no request is made; the caller gets an empty paging response marked
            // NoNetwork.
            createSingle { Status.NoNetwork(PagingApiResponse()) }
        }
    }

    fun getUserFanPhotos(
        competitionId: String,
        pageIndex: Int,
        pageSize: Int,
        screenName: String
    ): Single<Status<PagingApiResponse<PhotosResult>>> {
        return if (isConnected(context)) {
            createSingle {
                // Needs a stored user token, because getToken throws inside this block when none
                // is saved.
                Status.Success(
                    iRemoteDataSource.getUserFanPhotos(
                        pageSize,
                        pageIndex,
                        getFanPhotosRequest(competitionId),
                        getToken(),
                        "MY_PHOTOS_TAG" + screenName
                    )
                )
            }
        } else {
            createSingle { Status.NoNetwork(PagingApiResponse()) }
        }
    }

    /**
     * Sends the single id wrapped in a one-element list, built by getDeletePhotosRequest.
     */
    fun deletePhoto(photoId: String,screenName: String): Single<Status<ApiResponse<Any>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.deletePhoto(
                        getToken(),
                        getDeletePhotosRequest(photoId),
                        "DELETE_PHOTO_TAG" + screenName
                    )
                )
            }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    /**
     * The file part may be null and is forwarded unchanged along with the text params.
     */
    fun uploadPhoto(
        params: MutableMap<String, String>,
        file: MultipartBody.Part?,
        screenName: String
    ): Single<Status<ApiResponse<Any>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.uploadPhoto(
                        getToken(),
                        params,
                        file,
                        "UPLOAD_PHOTOS_TAG" + screenName
                    )
                )
            }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) }
        }
    }

    /**
     * Throws NullPointerException when no user token is stored, instead of returning null.
     */
    fun getToken() = iPreferencesDataSource.getUserToken()
        ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")

    fun isLoggedIn() =
        iPreferencesDataSource.isUserLoggedIn()


    private fun getFanPhotosRequest(competitionId: String) =
        GetFanPhotosRequest(competitionId)

    private fun getDeletePhotosRequest(photoId: String) =
        DeletePhotoRequest(arrayListOf(photoId))

    override fun cancelAPIs() {
    }

    /**
     * These tags must match the prefixes used in the request methods; for screenName "Home" this
     * cancels UPLOAD_PHOTOS_TAGHome, DELETE_PHOTO_TAGHome, MY_PHOTOS_TAGHome and
     * FANS_PHOTOS_TAGHome.
     */
    override fun cancelApisByScreenName(screenName: String) {
        iRemoteDataSource.cancelRequest("UPLOAD_PHOTOS_TAG" + screenName)
        iRemoteDataSource.cancelRequest("DELETE_PHOTO_TAG" + screenName)
        iRemoteDataSource.cancelRequest("MY_PHOTOS_TAG"+screenName)
        iRemoteDataSource.cancelRequest("FANS_PHOTOS_TAG"+screenName)
    }
}
