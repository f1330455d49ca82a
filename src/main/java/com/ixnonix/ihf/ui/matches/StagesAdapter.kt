/*
 * Shows matches grouped by stage: each outer row holds a stage title and a nested vertical list
 * whose MatchesAdapter renders that stage's matches. The click listener passed in goes to every
 * inner adapter, so match taps reach the caller directly while the outer rows handle no clicks
 * themselves. A stage with no matches takes no visible space, since both its title and its inner
 * list are hidden.
 */
package com.ixnonix.ihf.ui.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.matches.Stages
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

class StagesAdapter(
    private val mContext: Context,
    data: ArrayList<Stages>,
    val onMatchItemClickListener: OnListItemClickListener<Match>

) : BaseAdapter<Stages>(mContext, data, null) {


    /**
     * Every row uses the same stage layout, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewMatchesGrouped = LayoutInflater.from(mContext).inflate(R.layout.item_group_matches_by_stage, parent, false)
        return MatchesGroupedByDateViewHolder(viewMatchesGrouped)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }


    inner class MatchesGroupedByDateViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onBind(position: Int) {
            // Both binders read the same Stages entry from the adapter's data by position.
            bindStageName(itemView, data[position])
            bindMatchesList(itemView, data[position])
        }

        private fun bindStageName(itemView: View, matchesResult: Stages) {
            itemView.findViewById<TextView>(R.id.txtStageName).text =
                UiUtils.validateStrings(matchesResult.stage)

            // With null or empty matches the stage title is hidden; otherwise it is shown.
            if (matchesResult.matches.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.txtStageName).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.txtStageName).visibility = View.VISIBLE
            }
        }


        private fun bindMatchesList(itemView: View, matchesResult: Stages) {
            if (!matchesResult.matches.isEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.rvMatchesGrouped).visibility = View.VISIBLE
                // Turned off so scroll gestures are handled by the outer list rather than by the
                // nested one.
                ViewCompat.setNestedScrollingEnabled(itemView.findViewById<RecyclerView>(R.id.rvMatchesGrouped), false)
                itemView.findViewById<RecyclerView>(R.id.rvMatchesGrouped).layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                // A fresh layout manager and adapter are created on every bind, so a recycled row
                // never keeps the previous stage's matches.
                val matchesAdapter =
                    MatchesAdapter(mContext, matchesResult.matches, onMatchItemClickListener)
                itemView.findViewById<RecyclerView>(R.id.rvMatchesGrouped).adapter = matchesAdapter

            } else {
                // An empty stage hides the inner list. As with the title, a stage with matches
                // shows it again when the row is reused.
                itemView.findViewById<RecyclerView>(R.id.rvMatchesGrouped).visibility = View.GONE
            }

        }

        /**
         * Row clicks are ignored; match clicks arrive through onMatchItemClickListener on the
         * inner adapter.
         */
        override fun onClick(v: View?) {

        }

    }

}
