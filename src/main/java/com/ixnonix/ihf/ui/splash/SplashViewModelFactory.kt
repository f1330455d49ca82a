/*
 * Builds SplashViewModel instances, filling its repositories and Context through the application's
 * injection component as soon as the factory is constructed.
 */
package com.ixnonix.ihf.ui.splash

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenRepository
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class SplashViewModelFactory constructor(var mApplication: Application) : BaseViewModelFactory(){

    @Inject
    lateinit var mRegisterDeviceTokenRepository: RegisterDeviceTokenRepository

    @Inject
    lateinit var splashRepository: SplashRepository

    @Inject
    lateinit var context: Context

    init{

        injectDependencies()
    }

    /**
     * mApplication must be an IhfApplication, or this cast throws ClassCastException; calling this
     * from init sets the lateinit fields before create reads them.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is ignored: every call returns a new SplashViewModel behind an unchecked cast to
     * T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        return SplashViewModel(context, splashRepository, mRegisterDeviceTokenRepository) as T
    }

}
