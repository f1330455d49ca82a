/*
 * Supplies ViewAllMatchesViewModel instances, each built from the injected Context and the match
 * list given to the factory's constructor.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class ViewAllMatchesViewModelFactory(val mApplication: Application?, private val data: ArrayList<Match>) : BaseViewModelFactory() {
    @Inject
    lateinit var context: Context

    init {
        // Injecting at construction sets the lateinit context before create reads it; mApplication
        // must be a non-null IhfApplication, or the cast throws during construction.
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * The cast is unchecked: create returns a ViewAllMatchesViewModel whatever modelClass is
     * requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ViewAllMatchesViewModel(context, data) as T
    }
}
