/*
 * Fetches the competition list from the remote source and wraps it in a Status, or reports no
 * network without calling the remote source. The request and its cancellation share
 * COMPETITION_LIST_TAG, so cancelAPIs targets exactly this call.
 */
package com.ixnonix.ihf.ui.favorites.competitions

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.utils.Constants.ApisTags.COMPETITION_LIST_TAG
import io.reactivex.Single

class AllCompetitionsRepository(val context: Context, val iRemoteDataSource: IRemoteDataSource): BaseRepository() {

    fun getAllCompetitionsList(): Single<Status<ApiResponse<ArrayList<FavoriteCompetition>>>> {
        // Connectivity is checked when this method is called, not when the returned Single is
        // subscribed.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getAllCompetitionList(COMPETITION_LIST_TAG))
            }
        } else {
            createSingle {
                // An empty ApiResponse is sent, so callers must read only the status code in this
                // case.
                Status.NoNetwork(ApiResponse())
            }
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest(COMPETITION_LIST_TAG)
    }
}
