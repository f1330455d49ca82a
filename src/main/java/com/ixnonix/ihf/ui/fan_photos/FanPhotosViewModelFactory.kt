/*
 * Creates fan photo view models: construction injects a context and repository from the
 * application component, and create forwards them with the other constructor values.
 */
package com.ixnonix.ihf.ui.fan_photos

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.data.models.fan_photos.PhotoType
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

/**
 * pageSize defaults to 12 and photoType to null; screenName comes after them with no default, so
 * callers relying on the defaults must pass it by name.
 */
class FanPhotosViewModelFactory(
    var mApplication: Application,
    var pageSize: Int = 12,
    var photoType: PhotoType? = null,
    var screenName: String
) :
    BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context
    @Inject
    lateinit var mFanPhotosRepository: FanPhotosRepository

    init {
        injectDependencies()
    }


    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
       return FanPhotosViewModel(mContext,mFanPhotosRepository,pageSize,photoType,screenName) as T
    }
  
}
