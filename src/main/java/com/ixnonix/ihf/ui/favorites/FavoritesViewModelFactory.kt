/*
 * Supplies the favorites view model: construction injects the context and repository through the
 * application's component, and each create passes that same pair to a new FavoriteViewModel.
 */
package com.ixnonix.ihf.ui.favorites

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class FavoritesViewModelFactory(val mApplication: Application?) : BaseViewModelFactory() {
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var favoritesRepository: FavoritesRepository

    init {
        // Runs after mApplication is assigned, so both lateinit fields are set before create can
        // read them.
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * The cast is unchecked: create returns a FavoriteViewModel whatever modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return FavoriteViewModel(context, favoritesRepository) as T
    }
}
