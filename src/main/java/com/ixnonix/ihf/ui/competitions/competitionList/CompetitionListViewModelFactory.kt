/*
 * Creates CompetitionListViewModel with the injected Context and the list passed in.
 */
package com.ixnonix.ihf.ui.competitions.competitionList

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import java.util.ArrayList

import javax.inject.Inject

class CompetitionListViewModelFactory(
    var mApplication: Application,
    private val ListCompetition: ArrayList<Competition>?
) : BaseViewModelFactory() {

    /**
     * Injection runs at construction, so mContext is set before create can read it; mApplication
     * must be an IhfApplication or the cast throws.
     */
    init {
        injectDependencies()
    }

    @Inject
    lateinit var mContext: Context

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * Ignores modelClass and always builds CompetitionListViewModel, so asking it for any other
     * type fails when the caller uses the result.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CompetitionListViewModel(mContext, ListCompetition) as T
    }
}
