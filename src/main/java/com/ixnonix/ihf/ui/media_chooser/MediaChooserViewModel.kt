/*
 * Supplies the chooser title as a one-item Observable: the given title, or the mediaChooser string
 * resource when the title is null or empty.
 */
package com.ixnonix.ihf.ui.media_chooser

import android.content.Context

import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Observable

class MediaChooserViewModel(
    var mContext: Context,
    var title : String?
): BaseViewModel() {



    fun getMediaChooserTitle(): Observable<String> {
        return if (title.isNullOrEmpty()){
            Observable.just(mContext.getString(R.string.mediaChooser))
        }else{
            Observable.just(title)
        }
    }

    override fun onViewDestroy() {

    }
}
