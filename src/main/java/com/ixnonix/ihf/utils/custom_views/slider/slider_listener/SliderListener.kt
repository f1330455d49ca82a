/*
 * Slider callbacks where handling scroll deltas is optional but handling position changes is
 * required.
 */
package com.ixnonix.ihf.utils.custom_views.slider.slider_listener

interface SliderListener {
    fun onScroll(dx: Int, dy: Int) {}
    fun onPositionChange(position: Int)
}
