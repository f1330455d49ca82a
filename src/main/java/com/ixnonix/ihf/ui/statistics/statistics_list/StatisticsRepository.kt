/*
 * Fetches a competition's statistics as an RxJava Single, choosing a success or no-network result
 * by checking connectivity when getStatistics is called rather than when the Single is subscribed.
 * Requests carry a tag so cancelAPIs can cancel them.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.statistics.StatisticsResult
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class StatisticsRepository(var context: Context, var iRemoteDataSource: IRemoteDataSource) :
    BaseRepository() {
    fun getStatistics(
        competitionId: String,
        pageSize: Int
    ): Single<Status<ApiResponse<StatisticsResult>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.getStatistics(
                        competitionId,
                        pageSize,
                        "STATISTICS_TAG"
                    )
                )
            }
        } else {
            createSingle {
                // The empty ApiResponse carries no statistics, only the no-network status.
                Status.NoNetwork(ApiResponse())
            }
        }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("STATISTICS_TAG")
    }
}
