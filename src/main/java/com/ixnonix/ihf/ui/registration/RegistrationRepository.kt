/*
 * Wraps the remote calls for account creation and terms-and-conditions fetching, returning each as
 * a Single of Status. When there is no network, the Single holds Status.NoNetwork with an empty
 * ApiResponse instead of calling the remote source.
 */
package com.ixnonix.ihf.ui.registration

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single
import okhttp3.MultipartBody

class RegistrationRepository(
    var context: Context,
    var iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {

    fun createAccount(
        params: Map<String, String>, multipartBody: MultipartBody.Part?
    ): Single<Status<ApiResponse<*>>> {
        // Connectivity is checked when createAccount is called, not when the Single is subscribed,
        // so a Single built while offline stays NoNetwork.
        return if (isConnected(context)) {
            createSingle { Status.Success(iRemoteDataSource.createAccount(params, multipartBody, "REGISTRATION_TAG")) }
        } else
            createSingle { Status.NoNetwork(ApiResponse<Any>()) }
    }

    fun getTermsConditions(): Single<Status<ApiResponse<ArrayList<TermsConditions>>>> {
        return if (isConnected(context)) {
            createSingle {
                Status.Success(iRemoteDataSource.getTermsConditions("REGISTRATION_TAG"))
            }
        } else
            createSingle { Status.NoNetwork(ApiResponse()) }
    }

    /**
     * Cancels outstanding requests on the remote source by their tags.
     */
    override fun cancelAPIs() {
        iRemoteDataSource?.cancelRequest("REGISTRATION_TAG")
        iRemoteDataSource?.cancelRequest("TERMS_COUNDITIONS_TAG")
    }
}
