/*
 * Callback that the dialog's parent implements to receive the photo path and trimmed caption.
 */
package com.ixnonix.ihf.ui.fan_photos.upload_dialog

interface UploadInteraction {
    fun onUploadBegin(filePath: String, caption: String)
}
