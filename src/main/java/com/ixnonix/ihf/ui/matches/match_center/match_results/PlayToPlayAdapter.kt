/*
 * Renders a match's play-by-play timeline from a list of PlayToPlay entries. getItemViewType sorts
 * each entry into one of four view types by its type text and team. onCreateViewHolder inflates a
 * layout for that view type. The three holder classes then fill that layout from data[position],
 * using the adapter-level helpers bindImage, bindPeriodName and bindMinute. Team A and team B
 * events share TeamsEventViewHolder, which checks the team again at bind time to find the right
 * view IDs.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_results

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.match_details.PlayToPlay
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.matches.match_center.match_results.PlayToPlayAdapter.PlayToPlayViewsTypes.END_P
import com.ixnonix.ihf.ui.matches.match_center.match_results.PlayToPlayAdapter.PlayToPlayViewsTypes.EVENT_TEAM_A
import com.ixnonix.ihf.ui.matches.match_center.match_results.PlayToPlayAdapter.PlayToPlayViewsTypes.EVENT_TEAM_B
import com.ixnonix.ihf.ui.matches.match_center.match_results.PlayToPlayAdapter.PlayToPlayViewsTypes.START_P
import com.ixnonix.ihf.utils.UiUtils

class PlayToPlayAdapter(
    private val mContext: Context,
    data: ArrayList<PlayToPlay>
) : BaseAdapter<PlayToPlay>(mContext, data, null) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than START_P, END_P and EVENT_TEAM_A, including EVENT_TEAM_B, falls
        // to the else branch and gets the team B layout.
        return when (viewType) {
            START_P -> return StartPeriodViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_play_to_play_half_begin,
                    parent,
                    false
                )
            )
            END_P -> return EndPeriodViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_play_to_play_half_end,
                    parent,
                    false
                )
            )
            EVENT_TEAM_A -> return TeamsEventViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_play_to_play_team_a, parent, false
                )
            )
            else -> return TeamsEventViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_play_to_play_team_b,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The type text is matched exactly: "STARTP" gives START_P and "ENDP" gives END_P. Every other
     * type is an event split by team, where only the exact string "A" counts as team A. A null or
     * any other team value goes to EVENT_TEAM_B, so type "GKS" with team "B" yields 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].type) {
            "STARTP" -> return START_P
            "ENDP" -> return END_P
            else -> {
                return if (data[position].team == "A")
                    EVENT_TEAM_A
                else
                    EVENT_TEAM_B
            }
        }
    }

    inner class TeamsEventViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onClick(v: View) {
        }

        /**
         * This team test repeats the one in getItemViewType, so the IDs searched for belong to the
         * layout that was inflated for this position. The A branch uses the TeamA IDs from
         * item_play_to_play_team_a, and the else branch uses the TeamB IDs.
         */
        override fun onBind(position: Int) {
            if (data[position].team == "A") {
                bindPlayerName(itemView.findViewById(R.id.txtPlayerNameTeamA), position)
                bindMinute(itemView.findViewById(R.id.txtMinuteTeamA), position)
                bindImage(itemView.findViewById(R.id.imgEventNameTeamA), position)
                bindEvent(itemView.findViewById(R.id.txtEventTeamA), position)
            } else {
                bindPlayerName(itemView.findViewById(R.id.txtPlayerNameTeamB), position)
                bindEvent(itemView.findViewById(R.id.txtEventTeamB), position)
                bindMinute(itemView.findViewById(R.id.txtMinuteTeamB), position)
                bindImage(itemView.findViewById(R.id.imgEventNameTeamB), position)
            }
        }

        /**
         * The shown player depends on the event type. "GKS" uses player2, "TOUT" shows no name,
         * and every other type uses player1. The name is formatted as name followed by the quoted
         * number, so name Smith and number 7 give Smith "7". A null or empty name or number
         * becomes an empty string inside that pattern. A missing player leaves the text empty.
         */
        private fun bindPlayerName(txtPlayerName: TextView, position: Int) {
            val player2 = data[position].player2
            val player1 = data[position].player1
            var playerName = ""
            if (data[position].type == "GKS") {
                if (player2 != null) {
                    playerName = String.format(
                        "%s \"%s\"",
                        if (player2.name.isNullOrEmpty()) "" else player2.name!!,
                        if (player2.number.isNullOrEmpty()) "" else player2.number!!
                    )
                }
            } else if (data[position].type == "TOUT") {
                playerName = ""
            } else {
                if (player1 != null)
                    playerName = String.format(
                        "%s \"%s\"",
                        if (player1.name.isNullOrEmpty()) "" else player1.name!!,
                        if (player1.number.isNullOrEmpty()) "" else player1.number!!
                    )
            }
            UiUtils.bindTextView(txtPlayerName, playerName)
        }

        private fun bindEvent(txtView: TextView, position: Int) {
            UiUtils.bindTextView(txtView, data[position].eventDesc)
        }

    }

    /**
     * Binds a period-start row with its period name and icon. No minute is bound here.
     */
    inner class StartPeriodViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onClick(v: View) {
        }

        override fun onBind(position: Int) {
            bindPeriodName(itemView.findViewById(R.id.txtPeriodNameStartPeriod), position)
            bindImage(itemView.findViewById(R.id.imgEventNameStartPeriod), position)
        }

    }

    /**
     * Binds a period-end row with its period name and the minute. No icon is bound here.
     */
    inner class EndPeriodViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onClick(v: View) {
        }

        override fun onBind(position: Int) {
            bindPeriodName(itemView.findViewById(R.id.txtPeriodNameEndPeriod), position)
            bindMinute(itemView.findViewById(R.id.txtMinuteEndPeriod), position)
        }

    }

    /**
     * Loads the entry's iconUrl through UiUtils.loadImageWithGlide and passes circle_light_gray as
     * the drawable argument.
     */
    private fun bindImage(img: ImageView, position: Int) {
        UiUtils.loadImageWithGlide(
            data[position].iconUrl, R.drawable.circle_light_gray, img
        )
    }

    private fun bindPeriodName(view: TextView, position: Int) {
        UiUtils.bindTextView(view, data[position].periodName)
    }

    private fun bindMinute(view: TextView, position: Int) {
        // TextUtils.isEmpty is true for null and for "", and either case shows an empty minute.
        // Otherwise only the text before the first colon is kept: "45:30" becomes "45", and "12"
        // with no colon stays "12".
        val minute = if (!TextUtils.isEmpty(data[position].minute)) data[position].minute.split(":")[0] else ""
        UiUtils.bindTextView(view, minute)
    }

    /**
     * These constants serve as the RecyclerView view-type ids. They are distinct, so each maps to
     * exactly one branch in onCreateViewHolder.
     */
    object PlayToPlayViewsTypes {
        const val START_P = 1
        const val END_P = 2
        const val EVENT_TEAM_A = 3
        const val EVENT_TEAM_B = 4
    }
}
