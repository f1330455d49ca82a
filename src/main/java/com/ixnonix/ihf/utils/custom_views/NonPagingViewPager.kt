/*
 * ViewPager that ignores touch input, since both overrides return false and neither intercept nor
 * consume events, so swiping cannot change pages.
 */
package com.ixnonix.ihf.utils.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

open class NonPagingViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
