/*
 * Wraps remote competition and banner calls in Singles that first check connectivity. When
 * connected, the remote call runs inside createSingle and its response is wrapped in
 * Status.Success. Otherwise the Single yields Status.NoNetwork with an empty ApiResponse, without
 * touching the remote source.
 */
package com.ixnonix.ihf.ui.competitions

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.competition.CompetitionResult
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.home.BannerImage
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class CompetitionsMainRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {

    fun getCompetitionsGroupedByType(): Single<Status<ApiResponse<ArrayList<CompetitionResult>>>> {
        // Connectivity is read when this method is called rather than on subscription, so the
        // branch is fixed for the returned Single.
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getCompetitionsGrouped("COMPETITION_GROUPED_TAG"))
            }
        } else {
            createSingle {
                Status.NoNetwork(ApiResponse())
            }
        }

    }

    fun getHomeBannerImage(): Single<Status<ApiResponse<BannerImage>>> =
        if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getHomeBannerImage("HOME_BANNER_IMAGE_TAG"))
            }
        } else {
            createSingle {
                Status.NoNetwork(ApiResponse())
            }
        }

    /**
     * The nullable searchQuery is passed through unchanged, along with the type.
     */
    fun getAllCompetitions(type: String, searchQuery: String?): Single<Status<ApiResponse<ArrayList<Competition>>>> =
        if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getCompetitionsByType(type, searchQuery, "COMPETITION_BY_TYPE_TAG"))
            }
        } else {
            createSingle {
                Status.NoNetwork(ApiResponse())
            }
        }

    /**
     * Only requests made with the grouped-competitions tag are cancelled here; banner and by-type
     * calls use other tags.
     */
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("COMPETITION_GROUPED_TAG")
    }
}
