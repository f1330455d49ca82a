package com.ixnonix.ihf.utils.custom_views.slider

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.utils.custom_views.slider.helper.ViewHelper

/**
 * Holds the items of a SliderRecyclerView. Subclasses create and bind the holders.
 *
 * With refined dimensions on, every item is given an equal share of the screen width, so exactly
 * ITEMS_PER_SCREEN items are visible and the middle one sits in the center.
 */
abstract class BaseSliderAdapter : RecyclerView.Adapter<BaseSliderAdapter.BaseSliderViewHolder>() {

    companion object {
        const val ITEMS_PER_SCREEN = 3
    }

    private val items: MutableList<ISliderModel> = mutableListOf()
    private var refineDimensions = false

    fun enableRefineDimensions(enable: Boolean) {
        refineDimensions = enable
    }

    fun getItemAtPosition(position: Int): ISliderModel = items[position]

    /**
     * Appends the items after the current ones.
     */
    fun addAll(newItems: List<ISliderModel>) {
        val start = items.size
        items.addAll(newItems)
        // Notifying only the new range keeps the holders already bound. An empty list notifies a
        // range of 0.
        notifyItemRangeInserted(start, newItems.size)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The width is set before super, which goes on to the two-argument onBindViewHolder, so
     * subclasses bind with the final width already in place.
     */
    override fun onBindViewHolder(holder: BaseSliderViewHolder, position: Int, payloads: MutableList<Any>) {
        if (refineDimensions)
            refineItemWidth(holder.itemView)
        super.onBindViewHolder(holder, position, payloads)
    }

    private fun refineItemWidth(itemView: View) {
        // Integer division, e.g. a 1080 px screen gives 360 each, while 1000 px gives 333 and
        // leaves 1 px unused.
        val width = ViewHelper.screenWidth / ITEMS_PER_SCREEN
        // A freshly inflated item may have no layout params yet. The fallback keeps its height
        // wrapping its content.
        val params = itemView.layoutParams
            ?: RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // Assigning layoutParams requests a new layout, so it is skipped when the width is already
        // right, which on rebinds is almost always.
        if (params.width != width) {
            params.width = width
            itemView.layoutParams = params
        }
    }

    /**
     * Base holder of every slider item.
     */
    open class BaseSliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
