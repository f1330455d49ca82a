/*
 * Supplies a LinearLayoutManager whose programmatic smooth scrolls end with the target item
 * aligned to the start of the list, rather than merely brought into view. Each
 * smoothScrollToPosition call builds a fresh TopSnappedSmoothScroller, sets its target and hands
 * it to startSmoothScroll.
 */
package com.ixnonix.ihf.utils

import android.content.Context
import android.graphics.PointF

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerWithSmoothScroller : LinearLayoutManager {

    constructor(context: Context) : super(context, VERTICAL, false)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // A new scroller is made per call because each one carries its own target position.
        val smoothScroller = TopSnappedSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private inner class TopSnappedSmoothScroller internal constructor(context: Context) :
        LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@LinearLayoutManagerWithSmoothScroller.computeScrollVectorForPosition(
                targetPosition
            )
        }

        /**
         * Only the vertical snap preference is overridden, so the target's top lines up with the
         * list's top; horizontal snapping keeps the default.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
