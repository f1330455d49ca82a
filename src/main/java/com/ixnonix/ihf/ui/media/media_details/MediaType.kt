/*
 * Enumerates the two media kinds, photos and videos, as plain constants.
 */
package com.ixnonix.ihf.ui.media.media_details

enum class MediaType{
    PHOTOS,VIDEOS
}
