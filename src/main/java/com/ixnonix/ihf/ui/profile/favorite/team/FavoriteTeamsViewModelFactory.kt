/*
 * Supplies FavoriteTeamsViewModel instances for a given screen name. Its init block fills the
 * injected context and favorites repository from the application's component before create can
 * run, so mApplication must be an IhfApplication. create ignores modelClass and always returns
 * FavoriteTeamsViewModel cast to T.
 */
package com.ixnonix.ihf.ui.profile.favorite.team

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.ui.favorites.FavoritesRepository

import javax.inject.Inject

class FavoriteTeamsViewModelFactory (val mApplication: Application?, var screenName: String) :
    BaseViewModelFactory() {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var favoriteRepository: FavoritesRepository

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return FavoriteTeamsViewModel(context, favoriteRepository, screenName) as T
    }
}
