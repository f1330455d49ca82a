package com.ixnonix.ihf.utils.custom_views.slider

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

/**
 * The slider's carousel look: the item in the middle is drawn full size and the others shrink
 * the further they are from it, down to MIN_SCALE at the slider's edge.
 */
class SliderLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : BaseSliderLayoutManager(context, orientation, reverseLayout) {

    companion object {
        const val MIN_SCALE = 0.7f
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Children placed by layout, including recycled ones, keep whatever scale they last had,
        // so every layout pass rescales them.
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        // Only a scroll in the slider's own direction moves children, so only that scroll
        // rescales.
        if (orientation == HORIZONTAL) scaleChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        if (orientation == VERTICAL) scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        // halfSize comes from the full width or height, padding included, e.g. 1080 px gives 540.
        val halfSize = (if (orientation == HORIZONTAL) width else height) / 2f
        // Before the first measure the size is 0, and offset / 0 would give NaN or infinite
        // scales.
        if (halfSize <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val scale = getScale(getCenterOffset(child), halfSize)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    /**
     * 1 at the middle, falling in a straight line to MIN_SCALE at halfSize away and beyond.
     */
    private fun getScale(offset: Float, halfSize: Float): Float {
        // For example, an offset of 270 out of 540 gives fraction 0.5 and scale 0.85. Offsets past
        // 540 stay at 0.7.
        val fraction = min(1f, offset / halfSize)
        return 1f - (1f - MIN_SCALE) * fraction
    }
}
