/*
 * Builds an AllCompetitionsViewModel from a repository and a Context that the app component
 * injects into this factory. Injection runs in init, so both lateinit fields are set before create
 * can be called. mApplication must be an IhfApplication, or the cast fails. The view model
 * receives only the IDs of the preselected competitions.
 */
package com.ixnonix.ihf.ui.favorites.competitions

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class AllCompetitionsViewModelFactory(
    val mApplication: Application?,
    val preSelectedCompetitions: ArrayList<FavoriteCompetition>? = arrayListOf()
) :
    BaseViewModelFactory() {
    @Inject
    lateinit var allCompetitionsRepository: AllCompetitionsRepository
    @Inject
    lateinit var context: Context

    init {
        injectDependencies()

    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)

    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        // Maps each preselected competition to its competitionId, so two competitions give a
        // two-element ID list; a null preSelectedCompetitions throws at the !! operator.
        return AllCompetitionsViewModel(
            context,
            allCompetitionsRepository,
            arrayListOf<String>().apply { preSelectedCompetitions!!.forEach { addAll(listOf(it.competitionId)) } }) as T
    }
}
