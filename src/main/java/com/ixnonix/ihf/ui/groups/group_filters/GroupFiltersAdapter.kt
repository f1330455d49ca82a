/*
 * Shows groups as filter items. Tapping an item passes that Groups to the supplied listener, and
 * the currently selected group is drawn highlighted.
 */
package com.ixnonix.ihf.ui.groups.group_filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import kotlinx.android.synthetic.main.layout_filter_item.view.*
import java.util.ArrayList

class GroupFiltersAdapter(private val mContext: Context,
                          private val mData: ArrayList<Groups>,
                          private val currentSelectedGroup: Groups,
                          onListItemClickListener: OnListItemClickListener<Groups>) : BaseAdapter<Groups>(mContext, mData, onListItemClickListener) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_filter_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Ids are positions, so they are stable only while the list keeps the same order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Matching uses the equals of Groups. The selected item gets a darkYellow background with
     * white text, and every other item gets a white background with appBlue text, so a recycled
     * view never keeps the highlight.
     */
    private fun handleSelection(position: Int, tvGroupFilterName: TextView) {
        if (mData[position] == currentSelectedGroup) {
            tvGroupFilterName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.darkYellow))
            tvGroupFilterName.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            tvGroupFilterName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            tvGroupFilterName.setTextColor(ContextCompat.getColor(mContext, R.color.appBlue))
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onClick(view: View?) {
            onListItemClickListener?.let {
                // layoutPosition is read at click time, so the item reported is the one the view
                // shows now, not the one it was first bound to.
                it.onItemClicked(itemView, mData[layoutPosition])
            }
        }

        override fun onBind(position: Int) {
            // The listener is set again on each bind, and it reads its data from the holder's
            // current position.
            itemView.setOnClickListener(this)
            itemView.tvFilterName.text = mData[position].groupName
            handleSelection(position, itemView.tvFilterName)
        }
    }
}
