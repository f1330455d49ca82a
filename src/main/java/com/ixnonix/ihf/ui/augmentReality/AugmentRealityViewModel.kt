/*
 * Decides whether AR can be offered by zipping a server-side support check with ARCore's on-device
 * availability check. The combined answer is cached in arAvailable. Server responses pass through
 * error handling and status mapping before the zip sees them. ARCore checks are polled until they
 * leave transient states.
 */
package com.ixnonix.ihf.ui.augmentReality

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.ar.core.ArCoreApk
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

class AugmentRealityViewModel(
    val context : Context,
    val augmentRealityRepository: AugmentRealityRepository,
    val currentCompetition: String,
    val screenName: String
) : BaseViewModel() {

    /**
     * Null means not yet computed. It is set inside the zip function, so it is filled only after a
     * subscription completes. A false result is cached as well as a true one.
     */
    private var arAvailable : Boolean ? = null

    fun checkArAvailability(): Single<Boolean> {
        return  if (arAvailable == null){
            // True only if the server status is SUCCESS with result true and ARCore reports
            // SUPPORTED_INSTALLED. For example, a server true with SUPPORTED_NOT_INSTALLED gives
            // false. Both sources are subscribed each time until a value is cached.
            Single.zip(callCheckArAvailability(),
                isArCoreAvailable(context),
                BiFunction { t1, t2 ->
                    Log.d("ARSupported",t2.name)
                    (t1.statusCode == StatusCode.SUCCESS && t1.data?.result == true && t2.name == "SUPPORTED_INSTALLED").also {
                        arAvailable = it
                    }
                })
        }else{
            Single.just(arAvailable)
        }

    }

    private  fun isArCoreAvailable(context: Context): Single<ArCoreApk.Availability> {
        // Re-checks every 500 ms while ARCore still reports a transient state
        return Single.fromCallable { ArCoreApk.getInstance().checkAvailability(context) }
            .map {
                if (it.isTransient)
                    // Throwing turns a transient state into an error, so retryWhen resubscribes
                    // and fromCallable queries ARCore again.
                    throw Exception()
                it
            }.retryWhen { it.delay(500, TimeUnit.MILLISECONDS) }
    }

    /**
     * Errors are converted to Status.Error before mapping, so network failures never error the
     * zip.
     */
    private fun callCheckArAvailability(): Single<Status<ApiResponse<Boolean>>> {
        return augmentRealityRepository
            .isArAvailable(currentCompetition,screenName)
            .onErrorReturn { onErrorReturn(it) }
            .map { mapArAvailableResponse(it) }
    }

    /**
     * Anything other than VALID, SERVER_ERROR or NO_NETWORK collapses to a generic Error.
     */
    private fun mapArAvailableResponse(it: Status<ApiResponse<Boolean>>): Status<ApiResponse<Boolean>> {
        return when (validateResponse(it)) {
            StatusCode.VALID -> onSuccess(it)
            StatusCode.SERVER_ERROR -> onServerError(it)
            StatusCode.NO_NETWORK -> Status.NoNetwork()
            else -> Status.Error()
        }
    }


    private fun onSuccess(it: Status<ApiResponse<Boolean>>): Status<ApiResponse<Boolean>> {
        // Uses the server's message when one is present; otherwise it attaches a string resource.
        return if (it.data?.message != null) Status.Success(it.data, serverMessage = it.data?.message!!)
        else Status.Success(it.data, R.string.validationMailSentSuccessfully)
    }

    private fun onServerError(it: Status<ApiResponse<Boolean>>): Status<ApiResponse<Boolean>> {
        // An empty or missing server message falls back to the localized generic error text.
        return if (!TextUtils.isEmpty(it.data?.message)) {
            Status.ServerError(it.data?.message!!)
        } else {
            Status.ServerError(context.getString(R.string.someThingWentWrong))
        }
    }

    private fun onErrorReturn(it: Throwable): Status<ApiResponse<Boolean>> {
        it.printStackTrace()
        return Status.Error()
    }

    /**
     * Cancels only this screen's tagged requests when its view is destroyed.
     */
    override fun onViewDestroy() {
        augmentRealityRepository.cancelApisByScreenName(screenName)
    }


}
