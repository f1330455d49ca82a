/*
 * Builds UploadViewModel from the injected Context and the photo path. Injection runs in init
 * through IhfApplication's component, so mContext is set before create can use it.
 */
package com.ixnonix.ihf.ui.fan_photos.upload_dialog

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class UploadViewModelFactory(var mApplication: Application, var filePath: String) : BaseViewModelFactory() {
    @Inject
    lateinit var mContext: Context

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this@UploadViewModelFactory)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; every call returns a new UploadViewModel through an unchecked
        // cast.
        return UploadViewModel(mContext,filePath) as T
    }
}
