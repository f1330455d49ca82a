/*
 * Shows a list of downloadable files by name and reports a tapped row's file to the click listener
 * passed to the constructor. Rows are inflated from item_download. Each holder reads its
 * DownloadFile from the adapter's shared data list: the entry at the bound position when filling
 * the row, and the entry at its current layout position when clicked.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_statistcis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.match_details.DownloadFile
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

class DownloadsAdapter(
    private val mContext: Context,
    data: ArrayList<DownloadFile>,
    onListItemClickListener: OnListItemClickListener<DownloadFile>
) : BaseAdapter<DownloadFile>(mContext, data, onListItemClickListener) {
    /**
     * The viewType argument is ignored, so every row uses the same layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_download, parent, false)
        return DownloadsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * As an inner class the holder reaches the adapter's data and listener directly, and its init
     * makes the whole row clickable through this holder's onClick.
     */
    inner class DownloadsViewHolder(itemView: View) : BaseViewHolder(itemView),
        View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // layoutPosition is read when the tap happens rather than saved at bind time, so a
            // recycled holder reports the file it shows now; the safe call means taps do nothing
            // when no listener is set.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

        override fun onBind(position: Int) {
            // Only the file name is shown, passed through UiUtils.validateStrings before it is
            // set.
            itemView.findViewById<TextView>(R.id.txtFileName).text =
                UiUtils.validateStrings(data[position].name)
        }
    }

}
