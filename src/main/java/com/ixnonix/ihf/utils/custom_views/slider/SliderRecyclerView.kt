package com.ixnonix.ihf.utils.custom_views.slider

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.utils.custom_views.slider.slider_listener.SliderListener

/**
 * A RecyclerView whose selected item is the one in its middle. Padding on both ends lets the first
 * and last items reach the middle, scrolling snaps the nearest item there, and a SliderListener
 * hears which position is in the middle.
 *
 * By default the position is reported once scrolling has settled. With the center threshold on,
 * it is also reported while scrolling, as soon as an item's middle comes within a quarter of its
 * size of the slider's middle.
 */
class SliderRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * For example, a 360 px item is reported once its middle is within 90 px of the slider's
         * middle.
         */
        const val CENTER_THRESHOLD_FRACTION = 0.25f
    }

    private var sliderLayoutManager: BaseSliderLayoutManager? = null
    private var sliderListener: SliderListener? = null
    private var calculateCenterThreshold = false
    /**
     * Repeats are suppressed against this value, so the same position is never reported twice in a
     * row.
     */
    private var lastReportedPosition = NO_POSITION
    private val snapHelper = LinearSnapHelper()

    private val sliderScrollListener = object : OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            sliderListener?.onScroll(dx, dy)
            if (calculateCenterThreshold)
                reportCenterWithinThreshold()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == SCROLL_STATE_IDLE)
                reportCenterPosition()
        }
    }

    init {
        // Items are drawn inside the padding, so the neighbours show on either side of the centred
        // item.
        clipToPadding = false
        addOnScrollListener(sliderScrollListener)
    }

    fun setSliderLayoutManager(layoutManager: BaseSliderLayoutManager) {
        sliderLayoutManager = layoutManager
        this.layoutManager = layoutManager
        // LinearSnapHelper snaps the child nearest the view's centre to the centre, which matches
        // the padding set below.
        snapHelper.attachToRecyclerView(this)
    }

    fun setCalculateCenterThreshold(calculateCenterThreshold: Boolean) {
        this.calculateCenterThreshold = calculateCenterThreshold
    }

    /**
     * Replaces any earlier listener. The new listener is told the current middle position once the
     * slider is laid out, even if it has not moved.
     */
    fun addSliderListener(listener: SliderListener) {
        sliderListener = listener
        // The reset lets the new listener hear the current position even if the previous listener
        // already heard it.
        lastReportedPosition = NO_POSITION
        // Posting waits until pending layout and padding work has run. The check skips the report
        // while padding is still unset, because onLayout reports once it is.
        post {
            if (scrollState == SCROLL_STATE_IDLE && isCenterPaddingSet())
                reportCenterPosition()
        }
    }

    fun removeSliderListener() {
        sliderListener = null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The padding depends on a child's laid-out size, so it is only known after layout.
        // Calling setPadding here would request another layout in the middle of this one, so it is
        // posted instead.
        if (!isCenterPaddingSet()) {
            post { updateCenterPadding() }
        } else if (scrollState == SCROLL_STATE_IDLE) {
            reportCenterPosition()
        }
    }

    /**
     * The padding that puts an item's middle on the slider's middle when it is first or last.
     */
    private fun getCenterPadding(): Int? {
        val manager = sliderLayoutManager ?: return null
        // The first child's size stands for every item. The padding only centres items correctly
        // when all items have that size.
        val child = manager.getChildAt(0) ?: return null
        val size = if (manager.orientation == LinearLayoutManager.HORIZONTAL) width else height
        // For example, width 1080 with a 360 px child gives 360 on each side. A child wider than
        // the slider gives 0.
        return maxOf(0, (size - manager.getChildSize(child)) / 2)
    }

    private fun isCenterPaddingSet(): Boolean {
        val manager = sliderLayoutManager ?: return false
        val padding = getCenterPadding() ?: return false
        return if (manager.orientation == LinearLayoutManager.HORIZONTAL)
            paddingLeft == padding && paddingRight == padding
        else
            paddingTop == padding && paddingBottom == padding
    }

    /**
     * Sets the end padding and moves the kept item to the start of the padded area, which is the
     * middle. Before any padding the kept item is the first one in view, so the first item is
     * centered when the slider appears; later (e.g. after a resize) it is the centered one.
     */
    private fun updateCenterPadding() {
        val manager = sliderLayoutManager ?: return
        val padding = getCenterPadding() ?: return
        val horizontal = manager.orientation == LinearLayoutManager.HORIZONTAL
        // Any start padding counts as having had padding, even padding set in XML.
        val hadPadding = if (horizontal) paddingLeft > 0 else paddingTop > 0
        val keptPosition = if (hadPadding)
            manager.findCenterPosition()
        else
            manager.findFirstVisibleItemPosition()
        if (horizontal)
            setPadding(padding, paddingTop, padding, paddingBottom)
        else
            setPadding(paddingLeft, padding, paddingRight, padding)
        // Skipped while scrolling so the jump does not cut into a fling or a snap in progress.
        if (keptPosition != NO_POSITION && scrollState == SCROLL_STATE_IDLE)
            // Offset 0 is measured from the inside of the padding, which is the slider's middle.
            manager.scrollToPositionWithOffset(keptPosition, 0)
    }

    private fun reportCenterWithinThreshold() {
        val manager = sliderLayoutManager ?: return
        val centerView = manager.findCenterView() ?: return
        if (manager.getCenterOffset(centerView) <= manager.getChildSize(centerView) * CENTER_THRESHOLD_FRACTION)
            notifyPosition(manager.getPosition(centerView))
    }

    private fun reportCenterPosition() {
        val position = sliderLayoutManager?.findCenterPosition() ?: return
        notifyPosition(position)
    }

    private fun notifyPosition(position: Int) {
        val listener = sliderListener ?: return
        // With no listener, nothing is recorded, so the next listener still hears the current
        // position.
        if (position == NO_POSITION || position == lastReportedPosition)
            return
        lastReportedPosition = position
        listener.onPositionChange(position)
    }
}
