/*
 * Shows one card per DisplayedStatistics group, each with a title, a nested vertical list of that
 * group's statistics and a "view all" link. Each bind looks up the card's views by id and builds a
 * fresh PlayersStatisticsAdapter for the inner list, passing it the player click listener. The
 * link appears only when a group holds at least DESIRED_SIZE entries. Tapping it hands the group's
 * position, title resource, type and full list to viewAllStatisticsClickListener.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.statistics.DisplayedStatistics
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

import java.util.ArrayList

class TeamStatisticsAdapter(private val mContext: Context, data: ArrayList<DisplayedStatistics>,
                            val onPlayerStatisticClickListener: OnListItemClickListener<Statistic>,
                            var viewAllStatisticsClickListener: ViewAllStatisticsClickListener)
    : BaseAdapter<DisplayedStatistics>(mContext, data, null) {

    companion object {
        /**
         * Sets the threshold for the link: a group with 2 statistics hides it, while a group with
         * 3 or more shows it.
         */
        const val DESIRED_SIZE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_statistics_group, parent, false)
        return StatisticsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder reads data[position] itself, so binding needs nothing beyond the position.
        holder.onBind(position)
    }

    inner class StatisticsViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onBind(position: Int) {
            bindStatisticsTitle(position)
            bindViewAll(position)
            bindStatisticsList(position)
        }

        override fun onClick(v: View?) {
        }

        private fun bindViewAll(position: Int) {
            // Visibility is set in both branches because a recycled holder may still carry the
            // state left by a previous group.
            if (data[position].statistics.size < DESIRED_SIZE) {
                itemView.findViewById<TextView>(R.id.txtViewAll).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.txtViewAll).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtViewAll).setOnClickListener {
                    // The listener is replaced on every bind, so the captured position always
                    // matches the group currently shown.
                    viewAllStatisticsClickListener.onViewAllClick(position, data[position].title, data[position].statisticType, data[position].statistics)
                }
            }
        }

        private fun bindStatisticsList(position: Int) {
            // The layout manager and adapter are reassigned on every bind so that a recycled card
            // never keeps the previous group's rows.
            itemView.findViewById<RecyclerView>(R.id.rvStatistics)
                    .layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.rvStatistics).adapter =
                    PlayersStatisticsAdapter(mContext, data[position].statistics, false
                            , data[position].statisticType, onPlayerStatisticClickListener)
        }

        private fun bindStatisticsTitle(position: Int) {
            // The title is a string resource id, so it is resolved through getString before it
            // reaches UiUtils.validateStrings.
            itemView.findViewById<TextView>(R.id.txtStatisticsTitle)
                    .text = UiUtils.validateStrings(mContext.getString(data[position].title))
        }
    }
}
