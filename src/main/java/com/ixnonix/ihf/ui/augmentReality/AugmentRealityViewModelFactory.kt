/*
 * Supplies AugmentRealityViewModel instances bound to one competition and screen name. The
 * repository and context are field-injected from the application's Dagger component while the
 * factory is constructed, and create passes them on.
 */
package com.ixnonix.ihf.ui.augmentReality

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class AugmentRealityViewModelFactory(
    val mApplication: Application?,
    val currentCompetition: String,
    val screenName: String

) : BaseViewModelFactory() {

    @Inject
    lateinit var  augmentRealityRepository: AugmentRealityRepository
    @Inject
    lateinit var  context: Context

    init {
        // Must run in init, because create reads the lateinit fields and would throw if they were
        // never injected.
        injectDependencies()
    }

    /**
     * Throws if mApplication is null or is not an IhfApplication.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is not inspected; the unchecked cast returns an AugmentRealityViewModel for
     * whatever class is requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AugmentRealityViewModel(
                context,
                augmentRealityRepository,
                currentCompetition,
                screenName
            ) as T
    }
}
