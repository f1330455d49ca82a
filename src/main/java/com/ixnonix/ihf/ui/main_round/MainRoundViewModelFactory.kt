/*
 * Builds MainRoundViewModel instances for one screen name. In init it asks the application's
 * Dagger component to fill the injected Context and MainRoundRepository, and create then hands
 * both to the view model.
 */
package com.ixnonix.ihf.ui.main_round

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class MainRoundViewModelFactory(
    var mApplication: Application,
    val screenName: String
) :
    BaseViewModelFactory() {
    @Inject
    lateinit var mContext: Context
    @Inject
    lateinit var mainRoundRepository: MainRoundRepository

    /**
     * Injection runs during construction, so both lateinit fields are set before create can be
     * called.
     */
    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication)
            .mAppComponent
            .inject(this)
    }

    /**
     * Ignores modelClass and returns a MainRoundViewModel for any requested type, cast unchecked
     * to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MainRoundViewModel(mContext, mainRoundRepository, screenName) as T
    }

}
