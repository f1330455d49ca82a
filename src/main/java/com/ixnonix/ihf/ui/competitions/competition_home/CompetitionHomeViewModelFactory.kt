/*
 * Creates CompetitionHomeViewModel objects, handing each the Application as its Context and the
 * banner URL this factory was built with. Its own fields are injected from the IhfApplication
 * component when the factory is constructed.
 */
package com.ixnonix.ihf.ui.competitions.competition_home

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

@Suppress("UNCHECKED_CAST")
class CompetitionHomeViewModelFactory(var mApplication: Application,private val bannerUrl: String?) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    init {
        // Runs in init, so mContext is set before any create call.
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * Ignores modelClass; the unchecked cast lets a wrong type fail only where the caller uses the
     * result.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CompetitionHomeViewModel(mApplication,bannerUrl= bannerUrl) as T
    }
}
