/*
 * Binds a list of Competition items to RecyclerView rows, choosing one of two row layouts by the
 * isFeaturedHomeComputation flag. onCreateViewHolder inflates that layout and wraps it in the
 * inner holder, which receives the same flag, and onBindViewHolder just passes the position to the
 * holder. The holder fills the title, date range and logo from the adapter's data list. It also
 * reports row clicks to the listener passed to BaseAdapter.
 */
package com.ixnonix.ihf.ui.competitions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils
import java.util.ArrayList

class CompetitionsMainAdapter(
    private val mContext: Context,
    data: ArrayList<Competition>,
    onListItemClickListener: OnListItemClickListener<Competition>,
    val isFeaturedHomeComputation: Boolean = false
) : BaseAdapter<Competition>(mContext, data, onListItemClickListener) {

    //----------------------------------------------------
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(if (isFeaturedHomeComputation) R.layout.item_competition_horizontal_list else R.layout.item_competition_list, parent, false)
        return StatisticsViewHolder(view,isFeaturedHomeComputation)
    }

    //----------------------------------------------------
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Reformats each date from yyyy-MM-dd to dd MMM.yyyy and joins the two with the separator, so
     * 2023-01-05 and 2023-01-29 give "05 Jan.2023 - 29 Jan.2023" in an English locale.
     */
    private fun onBindDate(
        startDate: String?,
        endDate: String?,
        separator: String = " - "
    ) = DateTimeHelper.parsingDateFormatToAnother(
        startDate,
        "yyyy-MM-dd",
        "dd MMM.yyyy"
    ) + separator + DateTimeHelper.parsingDateFormatToAnother(
        endDate,
        "yyyy-MM-dd",
        "dd MMM.yyyy"
    )

    //----------------------------------------------------
    inner class StatisticsViewHolder(itemView: View, var isFeaturedHomeComputation:Boolean) :
        BaseViewHolder(itemView) {

        //----------------------------------------------------
        override fun onBind(position: Int) {
            // The holder itself is the click listener, and its onClick below reports the clicked
            // item.
            itemView.setOnClickListener(this)
            val competition = data[position]
            itemView.apply {
                // bind data
                findViewById<TextView>(R.id.tvCompetitionTitle).text =
                    UiUtils.validateStrings(competition.competitionName)
                // Featured rows put the end date on its own line instead of using the " - "
                // separator.
                findViewById<TextView>(R.id.tvCompetitionDate).text = onBindDate(
                    competition.competitionStartDate,
                    competition.competitionEndDate,
                    if (isFeaturedHomeComputation) "\n" else " - "
                )
                UiUtils.loadImageWithGlide(
                    competition.competitionLogo,
                    R.drawable.flag_holder,
                    findViewById(R.id.imgCompetition)
                )
            }

        }

        //----------------------------------------------------
        override fun onClick(v: View?) {
            // Reads the item at layoutPosition when the click happens rather than the bound
            // position, so it matches the row's current place; a null listener skips the callback.
            onListItemClickListener?.onItemClicked(itemView, data[layoutPosition])
        }
    }
}
