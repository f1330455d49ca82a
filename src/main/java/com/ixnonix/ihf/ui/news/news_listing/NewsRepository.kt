/*
 * Turns IRemoteDataSource news calls into RxJava Singles of Status. Each fetch checks connectivity
 * with isConnected when the method is called. If offline, the Single gives Status.NoNetwork with
 * an empty PagingApiResponse. If online, the remote call is made inside createSingle and its
 * result is wrapped in Status.Success. Every request is tagged "NEWS_LIST_TAG" plus screenName,
 * and cancelApisByScreenName builds the same tag. A screen must use the same screenName to fetch
 * and to cancel.
 */
package com.ixnonix.ihf.ui.news.news_listing

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.news.News
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository
import io.reactivex.Single
import java.util.ArrayList

class NewsRepository (var context: Context, var iRemoteDataSource: IRemoteDataSource) : BaseRepository(), IBaseRepository {

    /**
     * type may be null and is passed to the remote source unchanged.
     */
    fun getAllNewsList(pageIndex: Int,
                       pageSize: Int,
                       type:String?,
                       screenName: String
    ): Single<Status<PagingApiResponse<ArrayList<News>>>> {
        return if (
            isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.getAllNewsList(
                       pageIndex,pageSize, type,"NEWS_LIST_TAG"+screenName)

                )
            }
        } else {
            createSingle {
                Status.NoNetwork(PagingApiResponse())
            }
        }
    }

    /**
     * matchId may be null, and competitionId is always required.
     */
    fun getCompetitionNewsList(competitionId: String,
                       pageIndex: Int,
                       pageSize: Int,
                       matchId: String?,
                       screenName: String
    ): Single<Status<PagingApiResponse<ArrayList<News>>>> {
        return if (
            isConnected(context)) {
            createSingle {
                Status.Success(
                    iRemoteDataSource.getCompetitionNewsList(
                        competitionId,pageIndex,pageSize, matchId,"NEWS_LIST_TAG"+screenName)

                )
            }
        } else {
            createSingle {
                Status.NoNetwork(PagingApiResponse())
            }
        }
    }

    override fun cancelAPIs() {

    }

    override fun cancelApisByScreenName(screenName: String){
        // The tag must be built exactly as in the fetch methods, or the cancel finds nothing to
        // cancel.
        iRemoteDataSource.cancelRequest("NEWS_LIST_TAG"+screenName)
    }
}
