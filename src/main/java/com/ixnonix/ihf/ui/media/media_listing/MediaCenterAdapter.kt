/*
 * Shows media items in a staggered grid, where each cell inflates item_media_center and fills it
 * from the item at its position. The image loads from mainImageUrl without center crop, with
 * news_home_holder as the placeholder. The title is shown, and the date is reformatted from
 * yyyy-MM-dd to dd MMM. A tap on the cell passes the item to the click listener, if one is set.
 */
package com.ixnonix.ihf.ui.media.media_listing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.base.StaggeredGridBaseAdapter
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils

class MediaCenterAdapter(
        context: Context,
        data: ArrayList<MediaModel>,
        onListItemClickListener: OnListItemClickListener<MediaModel>
) : StaggeredGridBaseAdapter<MediaModel>(context, data, onListItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MediaCenterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_center, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Binding is left to the holder, which reads the item from the shared data list itself.
        holder.onBind(position)
    }

    inner class MediaCenterViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
        init {
            // The whole cell is the click target, so any tap reaches onClick below.
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {

            val item = data[position]
            changeImageHeight(position, itemView.findViewById<ImageView>(R.id.imgMedia))


            UiUtils.loadImageWithoutCenterCrop(item.mainImageUrl, R.drawable.news_home_holder, itemView.findViewById<ImageView>(R.id.imgMedia))

            itemView.findViewById<TextView>(R.id.tvMediaDesc).text = UiUtils.validateStrings(item.title)
            itemView.findViewById<TextView>(R.id.tvDate).text = getDate(UiUtils.validateStrings(item.date))

        }

        private fun getDate(date: String): String {
            return DateTimeHelper.parsingDateFormatToAnother(date, "yyyy-MM-dd", "dd MMM")
        }

        override fun onClick(v: View?) {
            onListItemClickListener?.let {
                // The item is looked up by layoutPosition when the tap happens, not by the
                // position it was bound with.
                it.onItemClicked(v, data[layoutPosition])
            }
        }
    }
}
