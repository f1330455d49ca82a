/*
 * Creates MediaDetailsViewModel from the screen's arguments plus a context and two repositories
 * injected from the app component. Injection runs in init, during construction, so the lateinit
 * fields are filled before ViewModelProviders can call create.
 */
package com.ixnonix.ihf.ui.media.media_details

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterRepository
import javax.inject.Inject

class MediaDetailsViewModelFactory(
    val mApplication: Application?,
    val albumId: String,
    val matchId: String,
    var showToolBar: Boolean,
    var navigatedFromMatch: Boolean
) :
    BaseViewModelFactory() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var mediaDetailsRepository: MediaDetailsRepository

    @Inject
    lateinit var matchCenterRepository: MatchCenterRepository

    /**
     * mApplication must be an IhfApplication. A null or other Application fails the cast, and
     * construction throws.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is not checked: a MediaDetailsViewModel is returned whatever class is requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MediaDetailsViewModel(
            context,
            albumId,
            matchId,
            mediaDetailsRepository,
            showToolBar,
            matchCenterRepository,
            navigatedFromMatch
        ) as T
    }

    init {
        injectDependencies()
    }
}
