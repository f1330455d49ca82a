/*
 * Builds a TutorialViewModel from the given Tutorial and a Context injected by the application's
 * component; the application must be an IhfApplication.
 */
package com.ixnonix.ihf.ui.tutorials.tutorial

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.data.models.tutorial.Tutorial
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class TutorialViewModelFactory(var mApplication: Application,
                               var tutorial : Tutorial) : BaseViewModelFactory() {
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }
    @Inject
    lateinit var mContext: Context
    /**
     * The init block runs after mApplication is set, so mContext is ready before create; create
     * returns a TutorialViewModel for any modelClass.
     */
    init {
        injectDependencies()
    }
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return TutorialViewModel(mContext, tutorial) as T
    }
}
