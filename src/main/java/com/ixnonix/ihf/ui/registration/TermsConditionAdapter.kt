/*
 * Shows a list of terms-and-conditions entries, one row per TermsConditions item, with each row
 * showing the item's name underlined. BaseAdapter holds the context, the data and the click
 * listener; this adapter only inflates item_terms_condition_list rows and lets each holder bind
 * its row and report clicks.
 */
package com.ixnonix.ihf.ui.registration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

class TermsConditionAdapter(
    context: Context,
    dataList: ArrayList<TermsConditions>,
    onListItemClickListener: OnListItemClickListener<TermsConditions>
) : BaseAdapter<TermsConditions>(context, dataList, onListItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_terms_condition_list, parent, false)
        return NominationsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class NominationsViewHolder(view: View) : BaseViewHolder(view), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The TextView is looked up by id on every bind, and the holder keeps no cached reference
         * to it.
         */
        override fun onBind(position: Int) {
            itemView.findViewById<TextView>(R.id.tvTermsConditionsName).text =
                UiUtils.validateStrings(data[position].name)
            UiUtils.setUnderlineText(itemView.findViewById(R.id.tvTermsConditionsName))
        }

        /**
         * layoutPosition is read at click time, so the item reported is the one currently shown in
         * that row; nothing happens when the listener or the item is null.
         */
        override fun onClick(v: View?) {
            onListItemClickListener?.let {
                data[layoutPosition]?.let { it1 -> it.onItemClicked(v, it1) }
            }
        }

    }

}
