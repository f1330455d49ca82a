/*
 * Shows favorite competitions in a RecyclerView, each row with a name, a formatted date range, a
 * logo and a selection mark. The adapter inflates one row layout. Its inner view holder binds each
 * row from the data list held by BaseAdapter and reports clicks to the listener with the item at
 * the clicked row. updateListItem swaps in a changed competition by id and redraws only that row,
 * which is how a selection change reaches the screen.
 */
package com.ixnonix.ihf.ui.favorites.competitions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils

class AllCompetitionsAdapter(
    context: Context,
    competitionsList: ArrayList<FavoriteCompetition>,
    onListItemClickListener: OnListItemClickListener<FavoriteCompetition>
) : BaseAdapter<FavoriteCompetition>(context, competitionsList, onListItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_addable_competition, parent, false)
        return FavoriteCompetitionViewHolder(view)
    }

    /**
     * Matches rows by competitionId, not object identity. The competition must already be in the
     * list: a missing id gives index -1, and the assignment then fails. If the match is at index
     * 3, only row 3 is replaced and rebound.
     */
    fun updateListItem(competition: FavoriteCompetition) {
        val index = data.indexOfFirst { it.competitionId == competition.competitionId }
        data[index] = competition
        notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Converts both dates from yyyy-MM-dd to dd MMM.yyyy through DateTimeHelper and joins them
     * with " - ", giving one "start - end" string for the date label.
     */
    private fun onBindDate(startDate: String, endDate: String): String {
        return "${
            DateTimeHelper.parsingDateFormatToAnother(
                startDate,
                "yyyy-MM-dd",
                "dd MMM.yyyy"
            )
        }" +
                " - " + "${
            DateTimeHelper.parsingDateFormatToAnother(
                endDate,
                "yyyy-MM-dd",
                "dd MMM.yyyy"
            )
        }"
    }

    inner class FavoriteCompetitionViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onClick(v: View) {
            // layoutPosition is read at click time, so the reported item matches the row's current
            // place rather than the position it was bound at.
            onListItemClickListener?.onItemClicked(itemView, data[layoutPosition])
        }

        override fun onBind(position: Int) {
            // The listener is set again on each bind. onClick looks up its item itself, so the
            // listener holds no per-row state.
            itemView.setOnClickListener(this)
            val competition = data[position]

            itemView.findViewById<TextView>(R.id.tvCompetitionTitle).text =
                UiUtils.validateStrings(competition.competitionName)
            itemView.findViewById<TextView>(R.id.tvCompetitionDate).text =
                onBindDate(competition.competitionStartDate, competition.competitionEndDate)

            UiUtils.loadImageWithGlide(
                competition.competitionLogo,
                R.drawable.flag_holder,
                itemView.findViewById<ImageView>(R.id.imgCompetition)
            )

            // Both branches set visibility because holders are reused across rows. Setting only
            // the selected case would leave the mark and border on an unselected row that reuses a
            // selected row's view.
            if (competition.isSelected) {
                itemView.findViewById<ImageView>(R.id.ivIsSelcted).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.borderView).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.ivIsSelcted).visibility = View.GONE
                itemView.findViewById<View>(R.id.borderView).visibility =
                    View.GONE
            }
        }
    }
}
