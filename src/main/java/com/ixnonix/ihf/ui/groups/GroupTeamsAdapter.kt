/*
 * Renders one group's team rows as a collapsible list built on CollapseExpandAdapter, with
 * numOfCollapsedItems set to 1. Each row shows a flag loaded through Glide with a placeholder,
 * plus the team's name and standings, each passed through UiUtils helpers. The inner ViewHolder
 * reads data and isExpanded from the base adapter. Rows take no action when clicked.
 */
package com.ixnonix.ihf.ui.groups

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.groups.Team
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandAdapter

import kotlinx.android.synthetic.main.group_team_list_item.view.*

class GroupTeamsAdapter(
    private val mContext: Context,
    private val mData: ArrayList<Team>,
    onListItemClickListener: OnListItemClickListener<Team>?
) :
    CollapseExpandAdapter<Team>(
        numOfCollapsedItems = 1,
        context = mContext,
        data = mData,
        onListItemClickListener = onListItemClickListener
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.group_team_list_item, parent, false)
        return ViewHolder(view)
    }


    // Ids equal positions, so an item's id changes if the list is reordered.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onBind(position: Int) {
            val team = data[position]

            itemView.apply {

                // Only the last row of an expanded list hides viewTeamItem; with four teams, that
                // is the row at position 3.
                if (position == data.size - 1 && isExpanded) {
                    findViewById<View>(R.id.viewTeamItem).visibility = View.GONE
                }
                // The URL comes from onBindFlagURL, which takes flagUrl and rounded_flag;
                // flag_placeholder shows until the image loads.
                UiUtils.loadImageWithGlide(
                    UiUtils.onBindFlagURL(
                        team.flagUrl,
                        team.rounded_flag
                    ), R.drawable.flag_placeholder, imgGroupsFlag
                )
                tvTeamName.text = UiUtils.validateStrings(team.teamName)
                tvWon.text = UiUtils.validateScore(team.teamStats.won)
                tvTied.text = UiUtils.validateScore(team.teamStats.tied)
                tvLost.text = UiUtils.validateScore(team.teamStats.lost)
                tvPts.text = UiUtils.validateScore(team.teamStats.points)
                tvGFor.text = UiUtils.validateScore(team.teamStats.gFor)
                tvGA.text = UiUtils.validateScore(team.teamStats.gA)
                tvGD.text = UiUtils.validateScore(team.teamStats.gDiff)
                tvMP.text = UiUtils.validateScore(team.teamStats.games)
            }
        }

        override fun onClick(view: View?) {
        }
    }
}
