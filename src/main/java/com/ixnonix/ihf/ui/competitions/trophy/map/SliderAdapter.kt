/*
 * Adapts slider items into two kinds of views: EmptySliderModel items get the empty layout, and
 * every other item gets the image layout. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder sets the image only on image holders. Taps on
 * an image holder go to onItemClickListener with the tapped position and its SliderModel.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.trophy.map.EmptySliderModel
import com.ixnonix.ihf.data.models.trophy.map.SliderModel
import com.ixnonix.ihf.utils.custom_views.slider.BaseSliderAdapter

class SliderAdapter(listener: OnItemClickListener?) : BaseSliderAdapter() {

    /**
     * View type codes. onCreateViewHolder treats any type other than normalItem as empty, so only
     * normalItem must match getItemViewType exactly.
     */
    private var emptyItem: Int = 0
    private val normalItem: Int = 1

    /**
     * Holds the last holder created or bound, and each call overwrites it.
     */
    private var vh: BaseSliderViewHolder? = null
    var onItemClickListener: OnItemClickListener? = listener


    init {
        enableRefineDimensions(true)
    }

    fun setOnClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItemAtPosition(position)
        return if (item is EmptySliderModel)
            emptyItem
        else
            normalItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseSliderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == normalItem) {
            val view = inflater.inflate(R.layout.item_slider, parent, false)
            return SliderViewHolder(view).also { vh = it }

        } else {
            val view = inflater.inflate(R.layout.item_empty_slider, parent, false)
            return EmptyViewHolder(view).also { vh = it }
        }
    }

    override fun onBindViewHolder(holderBase: BaseSliderViewHolder, position: Int) {
        if (holderBase is SliderViewHolder) {
            vh = holderBase
            // Items that are not EmptySliderModel must be SliderModel, or this cast throws.
            val item = getItemAtPosition(position) as SliderModel
            (vh as SliderViewHolder).icon.setImageResource(item.imgResource)
        }
    }

    interface OnItemClickListener {
        fun onSliderItemClick(position: Int,  model: SliderModel)
    }


    inner class SliderViewHolder(itemView: View) : BaseSliderViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.imgContinent)

        init {
            itemView.setOnClickListener {
                // The listener is read when the tap happens, so setOnClickListener also changes it
                // for holders already created. Negative positions are skipped.
                if (onItemClickListener != null && adapterPosition >= 0) {
                    onItemClickListener!!.onSliderItemClick(adapterPosition,
                        getItemAtPosition(adapterPosition) as SliderModel)
                }
            }
        }

    }

    inner class EmptyViewHolder(itemView: View) : BaseSliderViewHolder(itemView) {}
}
