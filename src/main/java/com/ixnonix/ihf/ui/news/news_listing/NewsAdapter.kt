/*
 * Shows a list of News items as rows inflated from item_new_list, each with a reformatted date, an
 * image from IhfUtils.loadNewsImage given both image fields, and the title. onCreateViewHolder
 * inflates a row, and onBindViewHolder hands the position to the holder's onBind, which fills it.
 * A row click reports the item at that row's current position to the listener. The data list and
 * the listener come from BaseAdapter, and the inner holder reads both.
 */
package com.ixnonix.ihf.ui.news.news_listing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class NewsAdapter(private val mContext:Context, data: ArrayList<News>, onListItemClickListener: OnListItemClickListener<News>) :
BaseAdapter<News>(mContext, data, onListItemClickListener){
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params but leaves
        // attaching to the RecyclerView.
        val mView = LayoutInflater.from(mContext).inflate(
            R.layout.item_new_list,
            parent, false
        )

        return NewViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class NewViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener{
        override fun onClick(v: View?) {
            // layoutPosition is read at click time, so the item reported matches where the row
            // sits now, not where it was first bound.
            onListItemClickListener?.onItemClicked(itemView, data[layoutPosition])
        }

        override fun onBind(position: Int) {

            // A yyyy-MM-dd date string is rewritten as dd MMM.yyyy, and the result goes through
            // UiUtils.validateStrings before it is shown.
            itemView.findViewById<TextView>(R.id.txtMatchesHeader).text = UiUtils.validateStrings(
                DateTimeHelper.parsingDateFormatToAnother(
                    data[position].date,
                    "yyyy-MM-dd",
                    "dd MMM.yyyy"
                )
            )
            UiUtils.loadImageWithGlide(
                IhfUtils.loadNewsImage(data[position].imageListing,
                    data[position].image),
                R.drawable.news_list_holder,
                itemView.findViewById(R.id.imgNew)
            )

            itemView.findViewById<TextView>(R.id.txtTitle).text =
                UiUtils.validateStrings(data[position].title)

            // The holder itself is the click handler, and it is set again on every bind.
            itemView.setOnClickListener(this)
        }
    }
}
