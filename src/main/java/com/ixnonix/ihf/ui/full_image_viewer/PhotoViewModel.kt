/*
 * Holds one Photo and exposes it as an Observable that emits that photo once and then completes.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.content.Context
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Observable

class PhotoViewModel(mContext: Context, var photo: Photo) : BaseViewModel() {
    fun getPhoto(): Observable<Photo> {
        return Observable.just(photo)
    }

    override fun onViewDestroy() {
    }

}
