/*
 * Binds a list of image items into list cells and loads each item's URL into the cell's image
 * view. A tap on a cell reaches the ImagesClickCallback with only the cell's position, so the
 * receiver has to resolve which item was tapped.
 */
package com.ixnonix.ihf.ui.media.media_details.photos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.media.Images
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

class PhotosAdapter(context: Context,
                    photosData: ArrayList<Images>,
                    onListItemClickListener: OnListItemClickListener<Images>?,
                    val imageCallback: ImagesClickCallback
) : BaseAdapter<Images>(context, photosData, onListItemClickListener){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.item_media_photo, parent, false)
        return PhotosViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class PhotosViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }


        override fun onBind(position: Int) {
            // The item is read from the base adapter's data by position on every bind, so a
            // recycled holder loads the image for its current row.
            UiUtils.loadImageWithGlide(data[position].imgUrl, R.drawable.news_home_holder, itemView.findViewById<ImageView>(R.id.imgMediaPhoto))
        }

        override fun onClick(v: View?) {
            // layoutPosition is the position as last laid out, which can differ from the adapter
            // position while list changes are still pending.
            imageCallback.onImageClick(layoutPosition)
        }

    }

    /**
     * Implemented by the hosting screen to receive the position of the tapped cell.
     */
    interface ImagesClickCallback{
        fun onImageClick(position: Int)
    }
}
