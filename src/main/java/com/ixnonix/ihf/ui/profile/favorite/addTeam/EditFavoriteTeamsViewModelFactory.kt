/*
 * Builds EditFavoriteTeamsViewModel instances from a Context and an EditFavoriteRepository, which
 * the application's component injects into this factory when it is constructed.
 */
package com.ixnonix.ihf.ui.profile.favorite.addTeam

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.EditTeam.EditFavoriteTeamsViewModel
import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteRepository

import javax.inject.Inject

class EditFavoriteTeamsViewModelFactory (var mApplication: Application?): BaseViewModelFactory(){

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var editFavoriteRepository: EditFavoriteRepository

    /**
     * Injection runs during construction so both lateinit fields are set before create can read
     * them.
     */
    init{
        injectDependencies()
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return EditFavoriteTeamsViewModel(mContext,editFavoriteRepository) as T
    }

    /**
     * Throws if mApplication is null or is not an IhfApplication.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }


}
