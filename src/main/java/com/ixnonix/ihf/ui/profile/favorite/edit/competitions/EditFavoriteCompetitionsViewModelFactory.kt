/*
 * Builds the competitions-edit view model from a repository and a Context that Dagger injects
 * through the application's component during construction; create returns that view model whatever
 * class is asked for.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit.competitions

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteRepository
import javax.inject.Inject

class EditFavoriteCompetitionsViewModelFactory(mApplication: Application?
) : BaseViewModelFactory() {

    @Inject
    lateinit var editFavoriteCompetitionsRepository: EditFavoriteRepository
    @Inject
    lateinit var mContext: Context

    /**
     * Declared above init so it is assigned when injectDependencies reads it; a null application
     * throws before any injection.
     */
    var mApplication:Application?=mApplication
    init {
        injectDependencies()
    }


    override fun injectDependencies() {
        if (mApplication == null) {
            throw NullPointerException("null cannot be cast to non-null type com.ixnonix.ihf.ui.IhfApplication")
        } else {
            (mApplication as IhfApplication).mAppComponent.inject(this)
        }

    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        return EditFavoriteCompetitionsViewModel(mContext, editFavoriteCompetitionsRepository) as T

    }
}
