/*
 * Options the media chooser reports: open the camera or pick from the gallery.
 */
package com.ixnonix.ihf.ui.media_chooser

enum class MediaChooserType {
    OPEN_CAMERA,
    SELECT_FROM_GALLERY
}
