/*
 * Builds TeamStatisticsViewModel from the team id and screen name passed in, plus a Context and
 * repository that Dagger injects into its fields. Injection runs in init, so a null or
 * non-IhfApplication argument makes the cast throw. create ignores modelClass and always returns
 * this one view model.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class TeamStatisticsViewModelFactory(val mApplication: Application?, val teamId: String?,
                                      val screenName: String) : BaseViewModelFactory() {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var statisticsRepository: TeamStatisticsRepository

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return TeamStatisticsViewModel(context,
                statisticsRepository, teamId, screenName) as T
    }

}
