/*
 * Builds a FavoriteCompetitionsViewModel from a repository and context taken from the
 * application's component, and passes the screen name through unchanged.
 */
package com.ixnonix.ihf.ui.profile.favorite.competitions

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.ui.favorites.FavoritesRepository

import javax.inject.Inject

class FavoriteCompetitionsViewModelFactory
    (val mApplication: Application?, val screenName: String) : BaseViewModelFactory() {

    @Inject
    lateinit var favoriteRepository: FavoritesRepository

    @Inject
    lateinit var context: Context

    // Injection runs in the constructor, so the lateinit fields are set before create reads them;
    // an application that is null or not an IhfApplication makes the cast throw.
    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FavoriteCompetitionsViewModel(
            context, favoriteRepository,
            screenName
        ) as T
    }
}
