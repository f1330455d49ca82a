/*
 * Holds the photo list and start index from the factory and hands them back to the fragment as a
 * one-item Observable of a pair.
 */
package com.ixnonix.ihf.ui.full_image_viewer

import android.content.Context

import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Observable

class ViewPagerImageViewerViewModel(
    mContext: Context,
    var photos: ArrayList<Photo>,
    var index: Int,
) : BaseViewModel() {

    override fun onViewDestroy() {
    }

    fun getPhotosAndIndex(): Observable<Pair<ArrayList<Photo>,Int>>{
        return Observable.just(Pair(photos,index))
    }
}
