/*
 * Shows statistics grouped by type. Each group is a card with a title, an optional view-all link
 * and a nested vertical list of player rows. Each bind builds a new PlayersStatisticsAdapter from
 * the group's statistics and type and passes the player click listener down to it, so player taps
 * go straight to that listener. The base adapter gets a null item listener, and the group cards
 * have no click action of their own.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list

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

class StatisticsAdapter(
        private val mContext : Context,
        data: ArrayList<DisplayedStatistics>,
        val onPlayerStatisticClickListener : OnListItemClickListener<Statistic>,
        var viewAllStatisticsClickListener : ViewAllStatisticsClickListener
) : BaseAdapter<DisplayedStatistics>(mContext, data, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_statistics_group,parent,false)
        return StatisticsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class StatisticsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBind(position: Int) {
            bindStatisticsTitle( position )
            bindViewAll(position)
            bindStatisticsList(position)
        }

        private fun bindViewAll(position: Int) {
            // Groups with fewer than three entries hide the link. For example, 2 entries gives
            // GONE and 3 gives VISIBLE with a click handler.
            if (data[position].statistics.size < 3) {
                itemView.findViewById<TextView>(R.id.txtViewAll).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.txtViewAll).visibility = View.VISIBLE
                // The lambda reads data[position] when the link is tapped, using the position
                // captured during this bind.
                itemView.findViewById<TextView>(R.id.txtViewAll).setOnClickListener { viewAllStatisticsClickListener.onViewAllClick(data[position].statisticType) }
            }
        }

        private fun bindStatisticsList(position: Int) {
            // A new layout manager and a new nested adapter replace the previous ones on every
            // bind.
            itemView.findViewById<RecyclerView>(R.id.rvStatistics).layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
            itemView.findViewById<RecyclerView>(R.id.rvStatistics).adapter = PlayersStatisticsAdapter(mContext, data[position].statistics,data[position].statisticType,onPlayerStatisticClickListener)
        }

        private fun bindStatisticsTitle(position: Int) {
            // title holds a string resource id, which is resolved through mContext before display.
            itemView.findViewById<TextView>(R.id.txtStatisticsTitle).text = UiUtils.validateStrings(mContext.getString(data[position].title))
        }

        /**
         * Left empty because group cards have no click behaviour; clicks are handled by the
         * view-all link and the nested rows.
         */
        override fun onClick(v: View?) {

        }
    }
}
