/*
 * Callback through which the media chooser dialog reports the option the user tapped.
 */
package com.ixnonix.ihf.ui.media_chooser

interface MediaChooserInteraction {

    fun onMediaChooserClicked(mediaChooserType: MediaChooserType)
}
