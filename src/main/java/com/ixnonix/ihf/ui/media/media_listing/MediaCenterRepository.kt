/*
 * Wraps the paged media-list calls in Singles of Status. When isConnected is true, the remote
 * result is wrapped in Status.Success. Otherwise NoNetwork with an empty PagingApiResponse is
 * emitted and no request is made. Each request is tagged with a prefix plus screenName, so one
 * screen's requests can be cancelled by tag.
 */
package com.ixnonix.ihf.ui.media.media_listing

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository
import io.reactivex.Single

class MediaCenterRepository(val context: Context,
                            val iRemoteDataSource: IRemoteDataSource

) : BaseRepository(), IBaseRepository {

    /**
     * Has no effect, because cancellation here works per screen name.
     */
    override fun cancelAPIs() {
    }

    fun getCompetitionMediaList(competitionId: String, pageIndex: Int, pageSize: Int, screenName: String): Single<Status<PagingApiResponse<ArrayList<MediaModel>>>> {
        // Connectivity is checked when the method is called, not when the Single is subscribed.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getCompetitionMediaList(competitionId, pageIndex, pageSize, "COMPETITION_MEDIA_lIST_TAG " + screenName))
            }
        } else createSingle { Status.NoNetwork(PagingApiResponse()) }
    }

    fun getAllMediaList(pageIndex: Int, pageSize: Int,type:String?, screenName: String): Single<Status<PagingApiResponse<ArrayList<MediaModel>>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getAllMediaList(pageIndex, pageSize,type, "ALL_MEDIA_lIST_TAG " + screenName))
            }
        } else createSingle { Status.NoNetwork(PagingApiResponse()) }
    }

    /**
     * These tags must match the ones built above exactly, including the lowercase l.
     */
    override fun cancelApisByScreenName(screenName: String) {
        iRemoteDataSource.cancelRequest("COMPETITION_MEDIA_lIST_TAG " + screenName)
        iRemoteDataSource.cancelRequest("ALL_MEDIA_lIST_TAG " + screenName)
    }
}
