/*
 * Shows MediaModel items as rows with an image, a reformatted date and a title, and passes a row's
 * item to the listener when the row is clicked. Each holder inflates the same row layout. Binding
 * is delegated to the holder, which reads its item from the inherited data list by position. A
 * click looks up the item at the holder's current layoutPosition, so the item matches where the
 * row sits at click time.
 */
package com.ixnonix.ihf.ui.competitions.competition_home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils

import java.util.ArrayList

class CompetitionMediaCenterHomeAdapter(context: Context,data: ArrayList<MediaModel>
                                        , onListItemClickListener: OnListItemClickListener<MediaModel>)
    : BaseAdapter<MediaModel>(context,data, onListItemClickListener){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MediaCenterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_copetition_home_media_center, parent, false))
    }

       override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class MediaCenterViewHolder(itemView: View) : BaseViewHolder(itemView) {

        init {
            // setOnClickListener(this) only compiles if BaseViewHolder is a View.OnClickListener,
            // so clicks arrive at onClick below.
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            val item = data[position] as MediaModel
            UiUtils.loadImage(item.mainImageUrl,R.drawable.place_holder,itemView.findViewById<ImageView>(R.id.imgMediaCenter))
            // validateStrings runs before the date conversion, so getDate only gets its result.
            // For example, "2020-03-05" becomes "05 Mar.2020" in an English locale.
            itemView.findViewById<TextView>(R.id.tvMediaDate).text =
                getDate(UiUtils.validateStrings(item.date))
            itemView.findViewById<TextView>(R.id.tvMediaTitle).text =
                UiUtils.validateStrings(item.title)

        }

        private fun getDate(date: String): String {
            return DateTimeHelper.parsingDateFormatToAnother(
                    date,
                "yyyy-MM-dd",
                    "dd MMM.yyyy"
            )
        }

        override fun onClick(v: View) {
            // The safe call means no listener is notified when none was given.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }
    }

}
