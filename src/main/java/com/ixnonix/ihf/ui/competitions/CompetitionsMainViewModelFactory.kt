/*
 * Builds CompetitionsMainViewModel from a repository and Context injected into this factory from
 * the application component.
 */
package com.ixnonix.ihf.ui.competitions

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class CompetitionsMainViewModelFactory(var mApplication: Application) : BaseViewModelFactory() {

    @Inject
    lateinit var competitionsMainRepository: CompetitionsMainRepository
    @Inject
    lateinit var mContext: Context

    /**
     * Injection must run before create reads the lateinit fields.
     */
    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CompetitionsMainViewModel(mContext, competitionsMainRepository) as T
    }
}
