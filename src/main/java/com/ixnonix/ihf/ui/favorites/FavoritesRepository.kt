/*
 * Gives the favorites screens Rx Singles for adding, fetching and deleting favorites through the
 * remote data source, and exposes the stored user token and wizard flag. Each call checks
 * connectivity first. When offline, the call returns a NoNetwork status wrapping an empty
 * ApiResponse and never reaches the remote source. Every remote call carries a string tag, so
 * cancelAPIs and cancelApisByScreenName can cancel it later.
 */
package com.ixnonix.ihf.ui.favorites

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository

import io.reactivex.Single

import java.util.concurrent.Callable

class FavoritesRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource,
    val iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository(), IBaseRepository {

    fun getUserToken(): String? {
        return iPreferencesDataSource.getUserToken()
    }

    fun setShouldShowWizard(shouldShowWizard: Boolean) {
        iPreferencesDataSource.setShouldShowWizard(shouldShowWizard)
    }

    @Throws(Exception::class)
    fun addToFavorite(request: FavoriteRequest): Single<Status<ApiResponse<Any>>> {
        // Connectivity is checked when this method is called, not when the Single is subscribed,
        // so a Single built while offline always yields NoNetwork.
        return if (isConnected(context)) {
            createSingle(Callable {
                // The token is read inside the callable and cast to String, so a stored token is a
                // precondition; with none, the cast throws when the callable runs.
                val response =
                    iRemoteDataSource.addToFavorite("ADD_FAVORITE_TAG", request, getUserToken() as String)
                Status.Success(response)
            })
        } else {
            createSingle(Callable { Status.NoNetwork(ApiResponse()) })
        }
    }

    fun getFavorite(screenName: String): Single<Status<ApiResponse<GetFavoriteResult>>> {
        return if (isConnected(context)) {
            // The tag has screenName appended, so each screen's fetch can be cancelled on its own;
            // for example, screenName "Home" gives the tag GET_FAVORITE_TAGHome.
            createSingle(Callable {
                val response = iRemoteDataSource.getFavorite(
                    "GET_FAVORITE_TAG" + screenName,
                    getUserToken() as String
                )
                Status.Success(response)
            })
        } else {
            createSingle(Callable { Status.NoNetwork(ApiResponse()) })
        }
    }

    fun deleteFavorite(request: FavoriteRequest): Single<Status<ApiResponse<Any>>> {
        return if (isConnected(context)) {
            createSingle(Callable {
                val response =
                    iRemoteDataSource.deleteFavorite("DELETE_FAVORITE_TAG", request, getUserToken() as String)
                Status.Success(response)
            })
        } else {
            createSingle(Callable { Status.NoNetwork(ApiResponse()) })
        }
    }

    /**
     * Cancels by the three base tags only, so the get tag here carries no screen suffix.
     */
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("ADD_FAVORITE_TAG")
        iRemoteDataSource.cancelRequest("GET_FAVORITE_TAG")
        iRemoteDataSource.cancelRequest("DELETE_FAVORITE_TAG")
    }

    /**
     * Add and delete use one tag shared by all screens, so they are cancelled together with the
     * get request tagged for this screen.
     */
    override fun cancelApisByScreenName(screenName: String) {
        iRemoteDataSource.cancelRequest("ADD_FAVORITE_TAG")
        iRemoteDataSource.cancelRequest("DELETE_FAVORITE_TAG")
        iRemoteDataSource.cancelRequest("GET_FAVORITE_TAG" + screenName)
    }
}
