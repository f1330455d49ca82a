/*
 * Shows fan photo thumbnails with captions in a list, optionally capped at four items and
 * optionally with a delete button on each item. Each view holder binds one photo from data and
 * reports taps on the item or its delete button to the OnPhotoClickListener.
 */
package com.ixnonix.ihf.ui.fan_photos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.UiUtils

import kotlinx.android.synthetic.main.item_fan_photo.view.*

class PhotosAdapter(
    context: Context, var showAll: Boolean,
    var allowDelete: Boolean, data: ArrayList<Photo>,
    var onPhotoClickListener: OnPhotoClickListener
) : BaseAdapter<Photo>(context, data, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_fan_photo, parent, false)
        return PhotosViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    // When showAll is false, at most four items show: ten photos give 4, and two photos give 2.
    override fun getItemCount(): Int {
        return if (showAll){
            super.getItemCount()
        }else{
            if (data.size < 4){
                data.size
            }else{
                4
            }
        }

    }

    inner class PhotosViewHolder(itemView: View) : BaseViewHolder(itemView),View.OnClickListener{

        init {
            itemView.setOnClickListener(this)
            // Delete taps read layoutPosition at click time, so they report the photo at the
            // holder's current position.
            itemView.imgBtnDelete.setOnClickListener { onDeleteClick(it) }
        }

        private fun onDeleteClick(view: View) {
            onPhotoClickListener.onDeletePhotoClicked(data[layoutPosition])
        }

        override fun onBind(position: Int) {
            bindDeleteButton()
            bindImage(position)
            bindCaption(position)
        }

        private fun bindImage(position: Int) {
            UiUtils.loadImage(
                data[position].thumbnailURL, drawable = R.drawable.place_holder,
                view = itemView.imgFanPhotos
            )
        }

        private fun bindCaption(position: Int) {
            UiUtils.bindTextView(textView = itemView.txtCaption, text = data[position].caption)
        }

        /**
         * Sets visibility in both branches so a recycled holder does not keep the previous item's
         * state.
         */
        private fun bindDeleteButton() {
            if (allowDelete) {
                itemView.imgBtnDelete.visibility = View.VISIBLE
            } else {
                itemView.imgBtnDelete.visibility = View.GONE
            }
        }

        /**
         * Passes the whole data list with the tapped index, including any photos hidden by the
         * four-item cap.
         */
        override fun onClick(v: View?) {
            onPhotoClickListener.onPhotoClicked(layoutPosition,data)
        }

    }
}
