/*
 * Builds AllStatisticsViewModel instances for one StatisticType. Construction fills the injected
 * repository and context from the application's component, and create hands both to the view model
 * along with the statistic type.
 */
package com.ixnonix.ihf.ui.statistics.statistics_view_all

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class AllStatisticsViewModelFactory constructor(var mApplication: Application, var statisticType: StatisticType) :
    BaseViewModelFactory() {
    //region Properties
    @Inject
    lateinit var mAllStatisticsRepository: AllStatisticsRepository

    @Inject
    lateinit var mContext: Context

    //endregion

    init {
        // Injection runs in init, so both lateinit fields are set before create reads them.
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }


    /**
     * modelClass is never read; the result is always an AllStatisticsViewModel, cast unchecked to
     * T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return AllStatisticsViewModel(
            this.mContext,
            this.mAllStatisticsRepository,
            this.statisticType
        ) as T
    }


}
