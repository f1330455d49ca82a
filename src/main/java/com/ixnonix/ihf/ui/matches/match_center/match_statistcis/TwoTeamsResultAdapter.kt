/*
 * Fills a list of two-team results: every item is inflated from the same layout and shows team A's
 * and team B's scores as text beside an icon chosen by the item. onBindViewHolder hands the
 * position to the holder, which reads that entry from the shared data list.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_statistcis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.match_details.TwoTeamsResult
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.UiUtils

/**
 * mContext is kept as a property so the holder can inflate layouts and resolve the icon drawable;
 * the same context is also passed to BaseAdapter.
 */
class TwoTeamsResultAdapter(
    private val mContext: Context,
    data: ArrayList<TwoTeamsResult>
) : BaseAdapter<TwoTeamsResult>(mContext, data, null) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return TwoTeamsResultViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_two_teams_result, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class TwoTeamsResultViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        override fun onBind(position: Int) {
            itemView.findViewById<TextView>(R.id.txtTeamAScore).text = UiUtils.validateScore(data[position].teamAScore)
            itemView.findViewById<TextView>(R.id.txtTeamBScore).text = UiUtils.validateScore(data[position].teamBScore)
            // icon is a drawable resource id, loaded with no theme.
            itemView.findViewById<ImageView>(R.id.imgResultType).setImageDrawable(
                ResourcesCompat.getDrawable(
                    mContext.resources,
                    data[position].icon, null
                )
            )
        }

        override fun onClick(v: View?) {

        }
    }
}
