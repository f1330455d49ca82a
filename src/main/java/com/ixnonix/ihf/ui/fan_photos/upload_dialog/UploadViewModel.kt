/*
 * Holds the photo path for the upload dialog and checks its caption.
 */
package com.ixnonix.ihf.ui.fan_photos.upload_dialog

import android.content.Context
import android.text.Editable

import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Observable

class UploadViewModel(var mContext: Context, var filePath: String) : BaseViewModel() {

    override fun onViewDestroy() {

    }

    fun getImagePath(): Observable<String> {
        return Observable.just(filePath)
    }

    fun onUploadClick(editable: Editable?): Observable<Pair<String, String>> {
        // Null or empty input gives "", and whitespace such as "  " trims to "", so both cases are
        // rejected below.
        var caption = if (editable.isNullOrEmpty()) "" else editable.toString().trim()
        if (caption.isEmpty()) {
            showToast(mContext.getString(R.string.captionIsRequired))
            // The toast is requested before returning an error that carries no message.
            return Observable.error(Throwable())
        }


        return Observable.just(Pair(filePath, caption))
    }
}
