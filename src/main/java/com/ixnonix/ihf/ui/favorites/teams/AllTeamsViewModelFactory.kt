/*
 * Builds an AllTeamsViewModel from an injected context and AllTeamsRepository, with the ids of the
 * given favorite teams as its pre-selected list. Injection runs in init, so both lateinit fields
 * are set before any create call reads them.
 */
package com.ixnonix.ihf.ui.favorites.teams

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class AllTeamsViewModelFactory(
    val mApplication: Application?,
    val preSelectedTeams: ArrayList<FavoriteTeam>? = ArrayList()
) : BaseViewModelFactory() {

    @Inject
    lateinit var allTeamsRepository: AllTeamsRepository

    @Inject
    lateinit var context: Context

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The requested modelClass is not checked, so an AllTeamsViewModel is returned whatever
        // type is asked for.
        return AllTeamsViewModel(
            context,
            allTeamsRepository,
            preSelectedTeams?.map { it.id } as ArrayList<String>
        ) as T
    }
}
