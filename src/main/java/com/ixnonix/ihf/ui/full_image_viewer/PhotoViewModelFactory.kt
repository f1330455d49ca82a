/*
 * Builds PhotoViewModel instances for PhotoFragment. It pulls the Context from the application's
 * Dagger component at construction so it can pass it along with the photo.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class PhotoViewModelFactory(var mApplication: Application, var photo: Photo) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is not consulted; every request returns a PhotoViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PhotoViewModel(mContext, photo) as T
    }
}
