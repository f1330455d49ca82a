/*
 * Creates PresidentCupViewModel objects whose repository and context come from the application's
 * Dagger component, plus the screen name given to this factory.
 */
package com.ixnonix.ihf.ui.president_cup

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

/**
 * this class is used to initialize [PresidentCupViewModel]
 */

class PresidentCupViewModelFactory(var mApplication: Application, val screenName : String)
    : BaseViewModelFactory() {

    @Inject
    lateinit var presidentCupRepository: PresidentCupRepository

    @Inject
    lateinit var mContext: Context

    /**
     * Injection runs at construction so both lateinit fields are filled before create() reads
     * them; an application that is not an IhfApplication fails the cast.
     */
    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        return PresidentCupViewModel(mContext, presidentCupRepository, screenName) as T
    }
}
