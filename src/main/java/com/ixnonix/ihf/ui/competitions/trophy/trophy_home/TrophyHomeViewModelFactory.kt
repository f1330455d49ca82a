/*
 * Builds a TrophyHomeViewModel for one competition id, taking Context and TrophyHomeRepository
 * from the application's Dagger component.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_home

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class TrophyHomeViewModelFactory(
    var mApplication: Application,
    val competitionId: String
) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var trophyHomeRepository: TrophyHomeRepository


    /**
     * Injection runs during construction, so both lateinit fields are set before create is called.
     * The cast fails unless the Application is an IhfApplication.
     */
    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(
            this
        )
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return TrophyHomeViewModel(mContext, trophyHomeRepository, competitionId) as T
    }
}
