/*
 * Creates consolation round view models: construction injects a context and repository from the
 * application component, and create passes them on with the screen name.
 */
package com.ixnonix.ihf.ui.consolation_round

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class ConsolationRoundViewModelFactory(var mApplication: Application, val screenName: String) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context
    @Inject
    lateinit var consolationRoundRepository: ConsolationRoundRepository

    init {
        injectDependencies()
    }


    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns a ConsolationRoundViewModel through an unchecked
        // cast.
        return ConsolationRoundViewModel(mContext, consolationRoundRepository, screenName) as T
    }
}
