/*
 * Builds TeamDetailsViewModel from the team id it was given plus a context, download helper and
 * repository injected when the factory is constructed.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper

import javax.inject.Inject

class TeamDetailsViewModelFactory(val mApplication: Application?, val teamId: String?) : BaseViewModelFactory() {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var downloadHelper: IDownloadHelper
    @Inject
    lateinit var teamDetailsRepository: TeamDetailsRepository

    init {
        injectDependencies()
    }

    /**
     * mApplication must be an IhfApplication; a null or any other Application makes this cast
     * throw.
     */
    override fun injectDependencies() {
       (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is ignored, and the unchecked cast assumes callers ask for TeamDetailsViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return TeamDetailsViewModel(context, teamDetailsRepository, teamId, downloadHelper) as T
    }
}
