/*
 * Builds RegistrationViewModel instances, taking their Context and RegistrationRepository from the
 * application's Dagger component.
 */
package com.ixnonix.ihf.ui.registration

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class RegistrationViewModelFactory(var mApplication: Application) : BaseViewModelFactory() {
    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var registrationRepository: RegistrationRepository

    init {
        // Injection runs at construction, so both lateinit fields are set before create;
        // mApplication must be an IhfApplication or the cast throws.
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return RegistrationViewModel(mContext, registrationRepository) as T
    }
}
