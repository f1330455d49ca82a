/*
 * Shows competitions as rows with a name, a date range and a finished marker, and passes row taps
 * to the listener given to the adapter. Each ZonesViewHolder fills its views from the adapter's
 * data in onBind and looks up the tapped item in onClick.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.extension.hide
import com.ixnonix.ihf.extension.show
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils
import java.util.ArrayList
import java.util.Locale

class ZoneCompetitionsAdapter(
    private val mContext: Context,
    data: ArrayList<Competition>,
    onListItemClickListener: OnListItemClickListener<Competition>
) :
    BaseAdapter<Competition>(mContext, data, onListItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_zone, parent, false)
        return ZonesViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Converts each date from yyyy-MM-dd to dd MMM.yyyy and joins them with " - "; what a null
     * date turns into is left to DateTimeHelper.
     */
    private fun onBindDate(sDate: String?, eDate: String?): String {
        return DateTimeHelper.parsingDateFormatToAnother(
            sDate,
            "yyyy-MM-dd",
            "dd MMM.yyyy"
        ) + " - " +
                DateTimeHelper.parsingDateFormatToAnother(
                    eDate,
                    "yyyy-MM-dd",
                    "dd MMM.yyyy"
                )
    }

    inner class ZonesViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            // Views are looked up by id on every bind rather than kept in the holder.
            val competition: Competition = data[position]
            itemView.findViewById<TextView>(R.id.tvCompetitionName).text =
                UiUtils.validateStrings(competition.competitionName)
            itemView.findViewById<TextView>(R.id.tvCompetitionDate).text = onBindDate(
                competition.competitionStartDate,
                competition.competitionEndDate
            )

            // The status is compared with the app's finished string resource, ignoring case, so
            // only a status matching that text shows the marker.
            if (competition.status.toLowerCase(Locale.ROOT) == mContext.getString(R.string.finished).toLowerCase(
                    Locale.ROOT
                )
            ) {
                itemView.findViewById<TextView>(R.id.tvCompetitionStatus).show()
                itemView.findViewById<ImageView>(R.id.imgCompetitionStatus).show()
            } else {
                // Both views are hidden explicitly because a recycled row may still show them from
                // an earlier finished item.
                itemView.findViewById<TextView>(R.id.tvCompetitionStatus).hide()
                itemView.findViewById<ImageView>(R.id.imgCompetitionStatus).hide()
            }
        }

        override fun onClick(v: View?) {
            // layoutPosition is read at click time, so the item reported matches the row's current
            // place in the layout.
            onListItemClickListener?.onItemClicked(
                itemView,
                data[layoutPosition]
            )
        }

    }
}
