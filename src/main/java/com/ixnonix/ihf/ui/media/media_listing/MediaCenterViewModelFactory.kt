/*
 * Builds a MediaCenterViewModel from its constructor values plus a Context and
 * MediaCenterRepository, which the application's component injects from init, so both are set
 * before create can run; mApplication must be an IhfApplication or the cast throws.
 */
package com.ixnonix.ihf.ui.media.media_listing

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class MediaCenterViewModelFactory(
    val mApplication: Application?,
    val competitionId: String? = null,
    var showToolBar: Boolean,
    var showFanPhotos: Boolean = true,
    var screenName: String
) : BaseViewModelFactory() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var mediaRepository: MediaCenterRepository

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is ignored: the result is always a MediaCenterViewModel cast to T.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T =
        MediaCenterViewModel(context, mediaRepository, competitionId, showToolBar,showFanPhotos,screenName) as T

}
