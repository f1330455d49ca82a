/*
 * Shows a list of teams, one row per team with its name and flag, and hands the tapped team to the
 * listener. Rows are inflated from item_teams, and each holder fills itself in onBind from the
 * base adapter's data list. Each holder also acts as its own row's click listener.
 */
package com.ixnonix.ihf.ui.teams.teamsListing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.teams.Teams
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

import kotlinx.android.synthetic.main.item_teams.view.*

import java.util.ArrayList

class TeamsAdapter(context: Context, teamsList: ArrayList<Teams>,
                   onListItemClickListener: OnListItemClickListener<Teams>) :
        BaseAdapter<Teams>(context, teamsList, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return TeamsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_teams,
                parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class TeamsViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            itemView.tvTeamName.text = data[position].teamName
           // The flag URL is built from both teamFlag and roundedFlag, and flag_placeholder is
           // passed as the placeholder image.
           UiUtils.loadImageWithGlide(UiUtils.onBindFlagURL(
                   data[position].teamFlag,
                   data[position].roundedFlag),
                   R.drawable.flag_placeholder,
                   itemView.imgFlag)
        }

        override fun onClick(v: View?) {
            // layoutPosition is read at click time, so the team passed matches the row's current
            // place in the layout.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])

        }
    }
}
