/*
 * Visibility helpers for any View; hiding defaults to GONE, which also frees the layout space,
 * unless the caller asks for INVISIBLE, which keeps that space.
 */
package com.ixnonix.ihf.extension

import android.view.View

fun View.hide(makeViewInVisible: Boolean = false) {
    if (makeViewInVisible)
        visibility = View.INVISIBLE
    else visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setVisibilityState(visible: Boolean, makeViewInVisible: Boolean = false) {
    if (visible)
        show()
    else hide(makeViewInVisible)
}
