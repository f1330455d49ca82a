/*
 * Callback for taps on a photo or on its delete button.
 */
package com.ixnonix.ihf.ui.fan_photos

import com.ixnonix.ihf.data.models.fan_photos.Photo

interface OnPhotoClickListener {
    fun onPhotoClicked(index: Int, photos: ArrayList<Photo>)
    fun onDeletePhotoClicked(photo: Photo)
}
