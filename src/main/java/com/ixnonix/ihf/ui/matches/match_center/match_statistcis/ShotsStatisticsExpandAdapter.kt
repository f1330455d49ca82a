/*
 * Fills a collapsible list comparing shot statistics between two teams. Every item uses the same
 * layout: its two donut progress views take team A's and team B's values, and its title comes from
 * a string resource id in the item. onBindViewHolder passes the position to the holder, which
 * reads that item from the shared data list.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_statistcis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.match_details.TwoTeamShotsStatistics
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandAdapter
import com.ixnonix.ihf.utils.custom_views.DonutProgress

class ShotsStatisticsExpandAdapter(count: Int,
    context: Context,
    data: ArrayList<TwoTeamShotsStatistics>
    ):CollapseExpandAdapter<TwoTeamShotsStatistics>(count,context,data,null){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CircularStatisticsViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_two_teams_statistics_shots, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class CircularStatisticsViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun onBind(position: Int) {
            itemView.findViewById<DonutProgress>(R.id.dpTeamA).setDonut_progress(data[position].teamAStatistic)
            itemView.findViewById<DonutProgress>(R.id.dpTeamB).setDonut_progress(data[position].teamBStatistic)
            // title is a string resource id resolved through the adapter's context, not display
            // text.
            itemView.findViewById<TextView>(R.id.txtStatisticTitle).text = context.getString(data[position].title)
        }

        override fun onClick(v: View?) {
        }
    }
}
