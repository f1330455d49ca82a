/*
 * Extension functions that switch a Button between usable and unusable, setting clickability and
 * enabled together and swapping its background for the given drawable resource.
 */
package com.ixnonix.ihf.extension

import android.content.Context
import android.widget.Button
import androidx.core.content.res.ResourcesCompat

fun Button.disableButton(context: Context, disableDrawable: Int) {
    isClickable = false
    isEnabled = false
    background = ResourcesCompat.getDrawable(
        context.resources,
        disableDrawable, null
    )
}

fun Button.enableButton(context: Context, activeBackground: Int) {
    isClickable = true
    isEnabled = true
    background = ResourcesCompat.getDrawable(context.resources, activeBackground, null)
}
