/*
 * Creates TutorialsViewModel instances for a ViewModelProvider from the destination passed in and
 * a repository injected from the application's component.
 */
package com.ixnonix.ihf.ui.tutorials

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class TutorialsViewModelFactory(var mApplication: Application, var destination: LoginTo) :
    BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var tutorialsRepository: TutorialsRepository

    /**
     * Injection must run here, before any create call, or reading the lateinit repository throws;
     * the cast throws unless the application is an IhfApplication.
     */
    init {
        injectDependencies()
    }
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The modelClass argument is not checked, so every request gets a TutorialsViewModel.
        return TutorialsViewModel(tutorialsRepository, destination) as T
    }
}
