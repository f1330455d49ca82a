/*
 * Creates the forgot-password view model from a context and a ForgetPasswordRepository that the
 * application's component injects once, when the factory is constructed; every create shares that
 * repository instance.
 */
package com.ixnonix.ihf.ui.forget_password

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class ForgetPasswordViewModelFactory(val mApplication: Application?) : BaseViewModelFactory() {
    @Inject
    lateinit var forgetRepository: ForgetPasswordRepository

    @Inject
    lateinit var context: Context

    init {
        injectDependencies()
    }

    /**
     * Needs an IhfApplication: with null or another Application type the cast throws inside init.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * The cast is unchecked: create returns a ForgetPasswordViewModel whatever modelClass is
     * requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ForgetPasswordViewModel(context, forgetRepository) as T
    }
}
