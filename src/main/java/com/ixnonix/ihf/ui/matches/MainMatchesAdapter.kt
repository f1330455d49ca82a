/*
 * Shows one row per match date. Each row has a date heading and a nested vertical list whose
 * StagesAdapter receives that date's stages and the match click listener. Taps are handled only
 * inside the nested lists. updateMatch uses the date, stage and match indexes to write a new match
 * into the nested data. It calls no notify method itself.
 */
package com.ixnonix.ihf.ui.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.matches.CompetitionFixtureResult
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.matches.MatchUpdate
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils

import kotlinx.android.synthetic.main.item_group_matches_by_date.view.*

import java.util.Calendar

/**
 * BaseAdapter gets a null listener because this row has no click action of its own;
 * onMatchItemClickListener is passed down to each StagesAdapter instead.
 */
class MainMatchesAdapter(
    private val mContext: Context,
    data: java.util.ArrayList<CompetitionFixtureResult>,
    val onMatchItemClickListener: OnListItemClickListener<Match>
) : BaseAdapter<CompetitionFixtureResult>(mContext, data, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_group_matches_by_date, parent, false)
        return MainMatchesViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun updateMatch(update: MatchUpdate) {
        // The update applies only when both the stage and match indexes are present. datePosition
        // is used as given, so it must index an existing date. For example, indexes (2, 0, 3)
        // replace data[2].stages[0].matches[3].
        if (update.position.stagePosition != null &&
            update.position.matchPosition != null) {
            data[update.position.datePosition].stages[update.position.stagePosition!!]
                .matches[update.position.matchPosition!!] = update.match
        }
    }

    inner class MainMatchesViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Left empty because matches are tapped in the nested list, not on the date row.
         */
        override fun onClick(v: View?) {
        }

        override fun onBind(position: Int) {
            bindDate(itemView, data[position])
            bindMatchesList(itemView, data[position])
        }

        private fun bindDate(itemView: View, fixtureResult: CompetitionFixtureResult) {
            // A null or empty date gives an empty heading. The current day shows the todayMatches
            // string. Any other day/month/year string is reformatted as day, short month name and
            // year.
            val date = if(!fixtureResult.date.isNullOrEmpty()){
                val calendar: Calendar = DateTimeHelper.convertStringToCalendar(fixtureResult.date, "dd/MM/yyyy")
                if(DateTimeHelper.isToday(calendar)){
                    mContext.getString(R.string.todayMatches)
                }else
                    DateTimeHelper.parsingDateFormatToAnother(fixtureResult.date, "dd/MM/yyyy",
                        "dd MMM yyyy")
            }else
                ""

            itemView.txtDate.text = UiUtils.validateStrings(date)

            // The heading is hidden when the stage list is null or empty, and made visible again
            // otherwise, since rows are recycled.
            if(fixtureResult.stages.isNullOrEmpty())
                itemView.txtDate.visibility = View.GONE
            else
                itemView.txtDate.visibility = View.VISIBLE

        }

        private fun bindMatchesList(itemView: View, fixtureResult: CompetitionFixtureResult) {
            if(fixtureResult.stages.isNotEmpty()){
                // Turning off nested scrolling stops the inner list from scrolling on its own
                // inside the outer list.
                ViewCompat.setNestedScrollingEnabled(itemView.rvMatchesGroupedByDate, false)

                itemView.rvMatchesGroupedByDate.layoutManager = LinearLayoutManager(
                    mContext,
                    RecyclerView.VERTICAL, false
                )
                // A fresh layout manager and StagesAdapter are built on every bind of the row.
                val adapter = StagesAdapter(mContext, fixtureResult.stages, onMatchItemClickListener)
                itemView.rvMatchesGroupedByDate.adapter = adapter
                itemView.rvMatchesGroupedByDate.visibility = View.VISIBLE
            }else{
                // Hidden when the day has no stages; shown again above when a recycled row gets
                // stages.
                itemView.rvMatchesGroupedByDate.visibility = View.GONE
            }
        }
    }
}
