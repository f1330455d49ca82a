/*
 * Builds ViewAllStatisticsViewModel from the screen's arguments plus a Context injected from the
 * application component while the factory is constructed.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class ViewAllStatisticsViewModelFactory(
    val mApplication: Application?,
    val title: Int,
    val statisticType: StatisticType,
    val data: ArrayList<Statistic>
) : BaseViewModelFactory() {

    /**
     * Injection runs in init, so context is set before create can be called; mApplication must be
     * an IhfApplication.
     */
    init {
        injectDependencies()
    }

    @Inject
    lateinit var context: Context

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * Returns a ViewAllStatisticsViewModel whatever modelClass is requested, so it should only be
     * asked for that class.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        ViewAllStatisticsViewModel(context, title, statisticType, data) as T

}
