/*
 * Supplies HomeViewModel instances built from an injected Context and CompetitionsMainRepository;
 * injection runs in the constructor, so both fields are set before create is called.
 */
package com.ixnonix.ihf.ui.home

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.ui.competitions.CompetitionsMainRepository
import javax.inject.Inject

class HomeViewModelFactory(var mApplication: Application) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context
    @Inject
    lateinit var competitionsMainRepository: CompetitionsMainRepository

    init {
        injectDependencies()
    }

    /**
     * mApplication must be an IhfApplication, or this cast throws when the factory is constructed.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is ignored: every request returns a HomeViewModel, cast unchecked to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return HomeViewModel(mContext, competitionsMainRepository) as T
    }
}
