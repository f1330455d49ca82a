/*
 * Reports the device display's width and height in pixels, read fresh from system resources on
 * each access.
 */
package com.ixnonix.ihf.utils.custom_views.slider.helper

import android.content.res.Resources

object ViewHelper {

    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

}
