/*
 * Wraps the remote trophy-map call in a Single of Status, checking connectivity first so that an
 * offline caller gets a NoNetwork status with an empty ApiResponse and no request is sent. The
 * request carries a fixed tag, and cancelAPIs passes the same tag to cancel it.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_home

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.trophy.map.TrophyMap
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class TrophyHomeRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {

    fun getTrophyMap(competitionId: String): Single<Status<ApiResponse<TrophyMap>>> {
        // Connectivity is checked when this method runs, not when the returned Single is
        // subscribed.
        if (isConnected(context)) {
            return createSingle {
                Status.Success(
                    iRemoteDataSource.getTrophyMap(
                        competitionId,
                        "COMPETITION_TROPHY_MAP_TAG"
                    )
                )
            }
        } else {
            return createSingle {
                Status.NoNetwork(ApiResponse<TrophyMap>())
            }
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("COMPETITION_TROPHY_MAP_TAG")
    }
}
