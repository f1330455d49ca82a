/*
 * Creates MediaChooserViewModel from the given title and a Context that the application's
 * component injects in init; mApplication must be an IhfApplication, or the cast in
 * injectDependencies throws.
 */
package com.ixnonix.ihf.ui.media_chooser

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class MediaChooserViewModelFactory(
    var mApplication: Application,
    var mediaChooserTitle: String?
): BaseViewModelFactory() {


    init {
        injectDependencies()
    }

    @Inject
    lateinit var mContext: Context

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; the result is always cast to T.
        return MediaChooserViewModel(mContext, mediaChooserTitle) as T
    }

}
