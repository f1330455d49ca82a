/*
 * Loads one album's details from the remote source, wrapped in a Status, and can cancel that
 * request. Fetching and cancelling share the MEDIA_DETAILS_TAG request tag, so cancelAPIs targets
 * the request started by getMediaCenterDetails.
 */
package com.ixnonix.ihf.ui.media.media_details

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.media.MediaDetails
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class MediaDetailsRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {

    fun getMediaCenterDetails(albumId: String): Single<Status<ApiResponse<MediaDetails>>> {
        // Connectivity is checked once, when this method is called, not when the returned Single
        // is subscribed. When offline, no request is made and the Single yields NoNetwork with a
        // default PagingApiResponse.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.getAlbumDetails(
                        albumId,
                        "MEDIA_DETAILS_TAG"
                    )
                )
            }
        } else {
            createSingle { Status.NoNetwork(PagingApiResponse()) }
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("MEDIA_DETAILS_TAG")
    }
}
