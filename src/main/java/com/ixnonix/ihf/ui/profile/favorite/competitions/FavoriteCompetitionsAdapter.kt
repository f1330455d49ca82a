/*
 * Shows favorite competitions as rows with a title, logo and date range, and passes taps on a
 * row's remove icon to the listener. onCreateViewHolder inflates the row and onBindViewHolder
 * hands the position to the holder, which reads its item from the base adapter's data list. The
 * holder registers itself as the remove icon's click listener, so onClick looks up the item at its
 * current layoutPosition.
 */
package com.ixnonix.ihf.ui.profile.favorite.competitions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils

import kotlinx.android.synthetic.main.item_removable_competition.view.*

import java.util.ArrayList

class FavoriteCompetitionsAdapter(context: Context, competitionsList:ArrayList<FavoriteCompetition>, onListItemClickListener: OnListItemClickListener<FavoriteCompetition>) : BaseAdapter<FavoriteCompetition>(context, competitionsList, onListItemClickListener)
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_removable_competition, parent, false)
        return FavoriteCompetitionViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class FavoriteCompetitionViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onClick(v: View?) {
            var item = itemView
            // layoutPosition is read at tap time, so the item matches the row's current place
            // rather than the position it was bound at.
            onListItemClickListener?.onItemClicked(item, data[layoutPosition])
        }

        override fun onBind(position: Int) {
            var item = itemView
            val competitionItem: FavoriteCompetition = data[position]
            item.tvCompetitionTitle.text = UiUtils.validateStrings(competitionItem.competitionName)
            item.tvCompetitionDate.text = onBindDate(competitionItem.competitionStartDate,competitionItem.competitionEndDate)
            // flag_holder is the placeholder drawable passed to Glide for the logo.
            UiUtils.loadImageWithGlide(competitionItem.competitionLogo,R.drawable.flag_holder,item.imgCompetition)
            item.ivRemove.setOnClickListener(this)
        }
    }


    /**
     * Converts each date from yyyy-MM-dd to dd MMM.yyyy and joins them with " - ".
     */
    private fun onBindDate(startDate:String, endDate:String): String {

        val startDateStr = DateTimeHelper.parsingDateFormatToAnother(
            startDate, "yyyy-MM-dd",
            "dd MMM.yyyy"
        )
        val endDateStr = DateTimeHelper.parsingDateFormatToAnother(
            endDate, "yyyy-MM-dd",
            "dd MMM.yyyy"
        )

        return "$startDateStr - $endDateStr"
    }
}
