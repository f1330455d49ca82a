/*
 * For each intent, fetches the Firebase token, saves it and registers it with the server through
 * the repository that onCreate injects.
 */
package com.ixnonix.ihf.push.register_device

import android.app.IntentService
import android.content.Intent
import com.ixnonix.ihf.push.NotificationUtils
import com.ixnonix.ihf.ui.IhfApplication
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RegisterDeviceTokenService : IntentService("RegisterDeviceTokenService") {

    @Inject
    lateinit var registerDeviceTokenRepository: RegisterDeviceTokenRepository

    override fun onCreate() {
        super.onCreate()
        (application as IhfApplication).mAppComponent.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        getDeviceToken()
    }

    private fun getDeviceToken()  {
        NotificationUtils.getDeviceToken{
            // The token is saved before the network call, so it is kept even if registration fails
            // or the device is offline.
            registerDeviceTokenRepository.setDeviceToken(it)
            // Completable drops the Status value, so Success and NoNetwork both reach the empty
            // handler and only errors are printed. The call runs on the io scheduler.
            Completable.fromSingle(registerDeviceTokenRepository.registerDeviceToken(it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                },{
                    it.printStackTrace()
                })
        }
    }
}
