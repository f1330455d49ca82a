/*
 * Builds ViewPagerImageViewerViewModel from the photos and index passed in and a Context from the
 * app component. The init block injects that Context during construction, so it is set before
 * create runs.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class ViewPagerImageViewerViewModelFactory(
    var mApplication: Application,
    var photos: ArrayList<Photo>,
    var index: Int,

    ) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    init {
        injectDependencies()
    }

    /**
     * Throws ClassCastException unless the application is an IhfApplication.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ViewPagerImageViewerViewModel(
            mContext,
            photos,
            index,
        ) as T
    }
}
