/*
 * Checks connectivity, then sends a favorite edit to the remote data source under one tag so that
 * cancelAPIs can cancel it. The outcome is wrapped in a Status inside a Single.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class EditFavoriteRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource,
    val iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository() {

    companion object {
        const val TAG = "EDIT_FAVORITE_TAG"
    }

    fun getUserToken(): String? = iPreferencesDataSource.getUserToken()

    @Throws(Exception::class)
    fun editFavorite(request: FavoriteRequest): Single<Status<ApiResponse<Any>>> {
        // Connectivity is checked when editFavorite is called, not when the Single is subscribed.
        // Offline gives a NoNetwork status with an empty response, not an error.
        return if (isConnected(context))
            createSingle { Status.Success(iRemoteDataSource.editFavorite(TAG, request, getUserToken()!!)) }
        else
            createSingle { Status.NoNetwork(ApiResponse<Any>()) }
    }

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest(TAG)
    }

}
