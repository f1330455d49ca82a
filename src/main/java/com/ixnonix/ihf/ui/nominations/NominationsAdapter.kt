/*
 * Shows Nominations as a list of rows, each displaying the item's title. A tapped row's item is
 * handed to the listener. Rows are inflated from item_nominations_list. Each holder reads its item
 * from the adapter's data by position, and it does so both when binding and when clicked.
 */
package com.ixnonix.ihf.ui.nominations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.nominations.Nominations
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

class NominationsAdapter(context: Context, nominationsList: ArrayList<Nominations>,
                         onListItemClickListener: OnListItemClickListener<Nominations>) :
    BaseAdapter<Nominations>(context, nominationsList, onListItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_nominations_list, parent, false)
        return NominationsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class NominationsViewHolder(view: View) : BaseViewHolder(view), View.OnClickListener {

        init {
            // Holders are reused across positions, so the listener is set once here rather than on
            // every bind.
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            // The title passes through UiUtils.validateStrings before display, and the TextView is
            // looked up again on every bind.
            itemView.findViewById<TextView>(R.id.tvNominationsTitle).text = UiUtils.validateStrings(data[position].title)

        }

        override fun onClick(v: View) {
            // layoutPosition is read at click time, so the item matches where the row currently
            // sits. The call is skipped when no listener was given.
            onListItemClickListener?.onItemClicked(v,data[layoutPosition])
        }
    }
}
