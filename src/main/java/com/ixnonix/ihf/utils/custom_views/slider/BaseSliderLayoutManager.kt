package com.ixnonix.ihf.utils.custom_views.slider

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A linear layout manager that knows the slider's middle: it finds the item nearest to it, and
 * smooth scrolls bring the target item to the middle rather than just into view.
 */
abstract class BaseSliderLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    companion object {
        /**
         * Scroll speed is 100 ms per inch, e.g. about 0.21 ms per pixel at 480 dpi.
         */
        private const val MILLISECONDS_PER_INCH = 100f
    }

    /**
     * The middle of the area inside the padding, along the scroll direction.
     */
    fun getParentCenter(): Float {
        // For example, width 1080 with 360 padding on each side gives 360 + 180 = 540.
        return if (orientation == HORIZONTAL)
            paddingLeft + (width - paddingLeft - paddingRight) / 2f
        else
            paddingTop + (height - paddingTop - paddingBottom) / 2f
    }

    /**
     * Decorated bounds come from layout, not from scaleX/scaleY, so a shrunk child still reports
     * its full-size centre.
     */
    fun getChildCenter(child: View): Float {
        return if (orientation == HORIZONTAL)
            (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
        else
            (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
    }

    /**
     * How far the child's middle is from the slider's middle, in pixels; 0 when centered.
     */
    fun getCenterOffset(child: View): Float = abs(getChildCenter(child) - getParentCenter())

    /**
     * The size of the child along the scroll direction.
     */
    fun getChildSize(child: View): Int {
        return if (orientation == HORIZONTAL)
            getDecoratedMeasuredWidth(child)
        else
            getDecoratedMeasuredHeight(child)
    }

    /**
     * The child nearest to the middle, or null when nothing is laid out.
     */
    fun findCenterView(): View? {
        var centerView: View? = null
        // The comparison is strict, so on a tie the child with the lower index wins.
        var smallestOffset = Float.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val offset = getCenterOffset(child)
            if (offset < smallestOffset) {
                smallestOffset = offset
                centerView = child
            }
        }
        return centerView
    }

    /**
     * The adapter position of the item nearest to the middle, or RecyclerView.NO_POSITION.
     */
    fun findCenterPosition(): Int {
        return findCenterView()?.let { getPosition(it) } ?: RecyclerView.NO_POSITION
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val scroller = CenterSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    /**
     * Stops with the target's middle on the slider's middle.
     */
    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // This ignores snapPreference and always centres. With box 0..1080 and view 900..1260,
            // the result is 540 - 1080 = -540. The halves are integer, so odd sizes can be off by
            // one pixel.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
    }
}
