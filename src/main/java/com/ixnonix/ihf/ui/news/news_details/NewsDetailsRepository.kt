/*
 * Fetches one news item as a Single of Status. Connectivity decides whether the Single calls the
 * remote data source or just emits NoNetwork with an empty response. Each request carries a fixed
 * tag, which lets cancelAPIs cancel it.
 */
package com.ixnonix.ihf.ui.news.news_details

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.news.NewsDetails
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class NewsDetailsRepository(var context: Context, var iRemoteDataSource: IRemoteDataSource) : BaseRepository() {

    fun getNewsDetails(newsId: Int): Single<Status<ApiResponse<NewsDetails>>> {
        // Connectivity is checked once, when getNewsDetails is called, not when the returned
        // Single is subscribed.
        return when (isConnected(context)) {
            true -> {
                val single: Single<Status<ApiResponse<NewsDetails>>> = createSingle {
                    Status.Success(iRemoteDataSource.getNewsDetails(newsId, NEWS_DETAILS_TAG))
                }
                single
            }
            false -> {
                val single: Single<Status<ApiResponse<NewsDetails>>> = createSingle {
                    Status.NoNetwork(ApiResponse())
                }
                single
            }
        }
    }

    /**
     * This cancels by the same tag passed with the request, so only the news-details call is
     * affected.
     */
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest(NEWS_DETAILS_TAG)
    }

    companion object {
        private const val NEWS_DETAILS_TAG = "NEWS_DETAILS_TAG"
    }
}
