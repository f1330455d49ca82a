/*
 * Wraps the remote countries request in a Single through createSingle, tagged "COUNTRIES_LIST_TAG"
 * so that cancelAPIs targets the same request. When isConnected reports no connection, it emits
 * NoNetwork with an empty ApiResponse and does not call the remote source.
 */
package com.ixnonix.ihf.ui.lookup_country

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class CountriesRepository (val context: Context,
                           val iRemoteDataSource: IRemoteDataSource): BaseRepository(){

    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("COUNTRIES_LIST_TAG")
    }

    fun getCountriesList(): Single<Status<ApiResponse<ArrayList<Country>>>> {
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.getCountriesList("COUNTRIES_LIST_TAG")) }
        } else {
            createSingle { Status.NoNetwork(ApiResponse()) } //Return NoNetwork to ViewModel
        }
    }
}
