/*
 * Drives the splash screen with four actions: a two-second timer, device-token registration, the
 * force-update check and the help flag. checkForceUpdate takes the repository's Single and adds
 * three steps: it toggles the progress indicator, turns errors from the call into Error, and then
 * validates each status. A valid reply is compared against the installed version code.
 * onViewDestroy passes cancellation on to the repository.
 */
package com.ixnonix.ihf.ui.splash

import android.content.Context
import android.util.Log
import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.force_update.ForceUpdateResponse
import com.ixnonix.ihf.push.NotificationUtils
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenRepository
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.Utils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashViewModel constructor (val context: Context, val splashRepository: SplashRepository, val registerDeviceTokenRepository: RegisterDeviceTokenRepository) : BaseViewModel(){

    /**
     * Emits a single 0L after two seconds and then completes; the caller decides what follows.
     */
    fun onStartSplash(): Observable<Long> {
        return Observable.timer(2, TimeUnit.SECONDS)
    }

    fun registerDeviceToken() {
        NotificationUtils.getDeviceToken { token ->
            registerDeviceTokenRepository.setDeviceToken(token)
            // The token is set in the repository before the registration request is built, so it
            // is stored whatever the request's outcome. Completable.fromSingle drops the reply and
            // keeps only success or failure; the work runs on the io scheduler and the callbacks
            // on the main thread.
            val registerDeviceTokenSingle = registerDeviceTokenRepository.registerDeviceToken(token)
            Completable.fromSingle(registerDeviceTokenSingle).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(
                { Log.d("ResultResult", "Success") },
                { it.printStackTrace() })
        }
    }

     /**
      * onErrorReturn sits before map, so an error already turned into Error still passes through
      * mapForceUpdate and validateResponse. doOnError is placed before onErrorReturn, so it still
      * sees the original failure and hides progress just as doOnSuccess does.
      */
     fun checkForceUpdate(): Single<Status<ApiResponse<ForceUpdateResponse>>> {
        return splashRepository.forceUpdate()
            .doOnSubscribe { handleDoOnSubscribe() }
            .doOnSuccess { handleDoOnSuccess() }
            .doOnError { handleDoOnError() }
            .onErrorReturn { handleOnErrorReturn(it) }
            .map { mapForceUpdate(it) }
    }

    private fun mapForceUpdate(it: Status<ApiResponse<ForceUpdateResponse>>): Status<ApiResponse<ForceUpdateResponse>>? {
        return when(validateResponse(it)){
            StatusCode.VALID -> handleValidResponse(it)
            else -> handleNotValidResponse()
        }
    }

    // An installed version below the server's minimum version yields Idle, meaning an update is required
    private fun handleValidResponse(it: Status<ApiResponse<ForceUpdateResponse>>): Status<ApiResponse<ForceUpdateResponse>>? {

        val version = Utils.getVersionCode(context)
        return if(it.data?.result != null && !(it.data?.result?.minVersion).isNullOrEmpty()){
            // Example: a minVersion of "12" with an installed version code of 12 or higher gives
            // Success, while version code 11 gives Idle. A null result, or a null or empty
            // minVersion, skips the comparison and gives Error.
            if(it.data!!.result!!.minVersion!!.toInt() <= version ){
                Status.Success(it.data)
            }
            else{
                Status.Idle(it.data)
            }
        } else Status.Error(data = null)

    }

    private fun handleNotValidResponse(): Status<ApiResponse<ForceUpdateResponse>>? {
        return Status.Error(data = null)
    }

    private fun handleOnErrorReturn(it: Throwable): Status<ApiResponse<ForceUpdateResponse>> {
        it.printStackTrace()
        return Status.Error(data = null)
    }

    private fun handleDoOnError() {
        showProgress(false)
    }

    private fun handleDoOnSuccess() {
        showProgress(false)
    }

    private fun handleDoOnSubscribe() {
        showProgress(true)
    }

    override fun onViewDestroy() {
        splashRepository.cancelAPIs()
    }

    /**
     * The help flag is read from preferences when this method is called, not on subscription,
     * because Observable.just takes a value that is already computed; the given LoginTo is passed
     * through unchanged.
     */
    fun shouldShowHelp(loginTo: LoginTo): Observable<Pair<Boolean, LoginTo>> {
        return Observable.just(Pair(splashRepository.shouldShowHelp(), loginTo))
    }


}
