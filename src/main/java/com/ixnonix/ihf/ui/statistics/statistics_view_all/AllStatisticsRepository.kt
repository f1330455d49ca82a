/*
 * Fetches one page of statistics for a competition and type, wrapping the outcome in a Status
 * inside a Single. The connection check from BaseRepository picks between a remote call tagged
 * ALL_STATISTICS_TAG and an empty NoNetwork response; cancelAPIs uses the same tag to cancel that
 * request.
 */
package com.ixnonix.ihf.ui.statistics.statistics_view_all

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.utils.Constants.ApisTags.ALL_STATISTICS_TAG
import io.reactivex.Single

class AllStatisticsRepository(var context: Context, var iRemoteDataSource: IRemoteDataSource) :
        BaseRepository() {

    fun allStatistics(
            competitionId: String,
            statisticsType: String,
            pageIndex: Int,
            pageSize: Int
    ): Single<Status<PagingApiResponse<ArrayList<Statistic>>>> {
        // Connectivity is checked when allStatistics is called, not when the returned Single is
        // subscribed.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(
                        iRemoteDataSource.allStatistics(
                                competitionId,
                                statisticsType, pageIndex, pageSize, ALL_STATISTICS_TAG)
                )
            }
        } else {
            createSingle {
                Status.NoNetwork(PagingApiResponse())
            }
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest(ALL_STATISTICS_TAG)
    }
}
