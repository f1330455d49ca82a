/*
 * Shows News items as rows with an image, a title and a reformatted date, and passes a row's item
 * to the listener when the row is clicked. Each holder inflates one row layout and binds from the
 * inherited data list by position. The image URL is chosen by IhfUtils.loadNewsImage from the
 * listing image and the main image, and it is loaded through Glide.
 */
package com.ixnonix.ihf.ui.competitions.competition_home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.news.News
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.IhfUtils
import com.ixnonix.ihf.utils.UiUtils

import java.util.ArrayList

class CompetitionNewsHomeAdapter(context: Context,data: ArrayList<News>
                                 , onListItemClickListener: OnListItemClickListener<News>)
    : BaseAdapter<News>(context,data, onListItemClickListener){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return NewsViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_competition_home_news, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class NewsViewHolder(itemView: View) : BaseViewHolder(itemView) {

        init {
            // The holder acts as its own click listener, so row taps reach onClick below.
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            val item = data[position] as News
            // The placeholder drawable is passed for use when there is no image to show.
            UiUtils.loadImageWithGlide(IhfUtils.loadNewsImage(item.imageListing,item.image),R.drawable.place_holder,itemView.findViewById<ImageView>(R.id.imgNews))
            itemView.findViewById<TextView>(R.id.tvTitle).text =
                UiUtils.validateStrings(item.title)
            // Unlike the media adapter, item.date goes straight into getDate and validateStrings
            // checks only the converted text. For example, "2021-11-20" becomes "20 Nov.2021".
            itemView.findViewById<TextView>(R.id.tvDate).text =
                UiUtils.validateStrings(getDate(item.date))

        }

        private fun getDate(date: String): String {
            return DateTimeHelper.parsingDateFormatToAnother(
                    date,
                    "yyyy-MM-dd",
                    "dd MMM.yyyy"
            )
        }

        override fun onClick(v: View) {
            // Uses layoutPosition at click time, so a row that has moved still reports its current
            // item.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }
    }



}
