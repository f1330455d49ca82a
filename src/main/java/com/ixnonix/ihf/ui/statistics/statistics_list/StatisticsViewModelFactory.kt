/*
 * Supplies the statistics view model: init has the application's component fill the injected
 * context and repository, and create passes both to a new StatisticsViewModel.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class StatisticsViewModelFactory (
        var mApplication: Application) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var mStatisticsRepository: StatisticsRepository

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; the result is cast unchecked to T.
        return StatisticsViewModel(mContext, mStatisticsRepository) as T
    }
}
