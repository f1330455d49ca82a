/*
 * Wraps the reset-password call in a Single of Status. When isConnected reports a connection, the
 * remote data source's response is wrapped in Status.Success. Otherwise the Single yields
 * Status.NoNetwork with an empty ApiResponse, without a remote call. cancelAPIs cancels requests
 * under a fixed tag.
 */
package com.ixnonix.ihf.ui.forget_password

import android.annotation.SuppressLint
import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.forgetr_password.ForgetPasswordRequest
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class ForgetPasswordRepository(
    val context: Context,
    val iRemoteDataSource: IRemoteDataSource
) : BaseRepository() {
    override fun cancelAPIs() {
        iRemoteDataSource.cancelRequest("FORGET_PASSWORD_TAG")
    }

    @SuppressLint("CheckResult")
    fun resetPassword(
        resetPasswordRequest: ForgetPasswordRequest,
        tag: String
    ): Single<Status<ApiResponse<Any>>> {
        // Connectivity is checked when resetPassword is called, not when the Single is subscribed.
        // A Single built while offline keeps yielding NoNetwork even after the connection returns.
        return if (isConnected(context)) {
            createSingle {
                return@createSingle Status.Success(
                    iRemoteDataSource.resetPassword(resetPasswordRequest, tag)
                )
            }

        } else {
            createSingle {
                return@createSingle Status.NoNetwork(ApiResponse())
            }

        }
    }
}
