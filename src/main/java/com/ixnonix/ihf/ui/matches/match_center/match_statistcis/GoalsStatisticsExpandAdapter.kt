/*
 * Builds two-team goal statistic rows for a collapsible list, each giving a title, both teams'
 * values and a progress bar. The base CollapseExpandAdapter gets the count, context and data list.
 * Each holder reads its TwoTeamGoalsStatistics entry from that shared list by position. The bar's
 * maximum is the entry's total and its fill is team A's value, so it shows team A's share.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_statistcis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.match_details.TwoTeamGoalsStatistics
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandAdapter

class GoalsStatisticsExpandAdapter(
    count: Int,
    context: Context,
    data: ArrayList<TwoTeamGoalsStatistics>
) : CollapseExpandAdapter<TwoTeamGoalsStatistics>(
    count, context, data, null
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_two_teams_statistics_goals, parent, false)
        return GoalStatisticsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class GoalStatisticsViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onClick(v: View?) {

        }

        override fun onBind(position: Int) {

            // The title field holds a string resource id, resolved here with the adapter's
            // context.
            itemView.findViewById<TextView>(R.id.txtStatisticTitle).text =
                context.getString(data[position].title)

            itemView.findViewById<TextView>(R.id.txtTeamA).text =
                UiUtils.validateScore(data[position].teamAStatistic)

            itemView.findViewById<TextView>(R.id.txtTeamB).text =
                UiUtils.validateScore(data[position].teamBStatistic)
            // The bar's max is set from the entry's total before its progress, so the fill reads
            // as team A's part of that total; for example, total 10 with team A "4" fills four
            // tenths of the bar.
            itemView.findViewById<RoundCornerProgressBar>(R.id.rcpbGoals).max =
                data[position].total

            // Team A's value is kept as text, so it has to be turned into a number for the bar.
            val progress = data[position].teamAStatistic
            // A null or empty team A value leaves the bar at zero; any other value is parsed with
            // toFloat, so it must be numeric text.
            if(progress.isNullOrEmpty()){
                itemView.findViewById<RoundCornerProgressBar>(R.id.rcpbGoals).progress =0f
            }else{
                itemView.findViewById<RoundCornerProgressBar>(R.id.rcpbGoals).progress =
                    progress.toFloat()

            }

        }
    }

}
