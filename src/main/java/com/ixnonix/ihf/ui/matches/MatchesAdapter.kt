/*
 * Shows a flat list of matches. Each row gets two team flags, two team names, a status strip and a
 * result text. The status and result are chosen by isFinished and isRunning: a finished match
 * shows full time on green, a running match shows live text with period and minute on orange, and
 * any other match shows its local kickoff time on light gray. A row tap sends the match at that
 * row to the listener given to BaseAdapter. updateMatch replaces one match by matchId and
 * refreshes only that row.
 */
package com.ixnonix.ihf.ui.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.IhfUtils
import com.ixnonix.ihf.utils.UiUtils

import kotlinx.android.synthetic.main.item_matches.view.*

class MatchesAdapter(
    private val mContext: Context,
    data: ArrayList<Match>,
    onListItemClickListener: OnListItemClickListener<Match>
) : BaseAdapter<Match>(mContext, data, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.item_matches, parent, false)
        return MatchesViewHolder(v)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    // Linear scan that returns the index of the first item with the same matchId, or -1 if none
    // matches.
    fun getPositionOfMatch(match: Match): Int {
        var positionOfData = 0
        for (item in data) {
            if (item.matchId == match.matchId)
                return positionOfData
            positionOfData++
        }
        return -1
    }

    // The default position is computed from matchId when the call is made. A position of -1 or
    // beyond the list makes the assignment throw; the exception is caught and printed, and nothing
    // changes.
    fun updateMatch(match: Match, position: Int = getPositionOfMatch(match)) {
        try {
            data[position] = match
            // Only this row is rebound, so its status and score redraw without refreshing the
            // whole list.
            notifyItemChanged(position)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    inner class MatchesViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onClick(v: View?) {
            // layoutPosition is read at tap time, so the match sent is the one currently laid out
            // in this row.
            onListItemClickListener?.onItemClicked(itemView, data[layoutPosition])
        }

        override fun onBind(position: Int) {
            // The holder itself is the click listener and is re-attached on every bind.
            itemView.setOnClickListener(this)

            // The flag URL is derived from both the flag and rounded_flag fields by
            // UiUtils.onBindFlagURL.
            val imgTeamAURL = UiUtils.onBindFlagURL(
                data[position].teamA.flag,
                data[position].teamA.rounded_flag
            )
            bindTeamImage(imgTeamAURL, itemView.imgTeamA)

            val imgTeamBURL = UiUtils.onBindFlagURL(
                data[position].teamB.flag,
                data[position].teamB.rounded_flag
            )
            bindTeamImage(imgTeamBURL, itemView.imgTeamB)

            val teamAName = data[position].teamA.name
            val fallbackTeamAName = data[position].teamA.fallbackName
            // Name selection, including the use of fallbackName, is left to IhfUtils.getTeamName.
            bindTeamName(teamAName, fallbackTeamAName, itemView.txtTeamAName)

            val teamBName = data[position].teamB.name
            val fallbackTeamBName = data[position].teamB.fallbackName
            bindTeamName(teamBName, fallbackTeamBName, itemView.txtTeamBName)

            bindMatchStatus(position, itemView)

            bindResultText(position, itemView)
        }

        private fun bindResultText(position: Int, itemView: View) {
            // Both finished and live matches show the score. For example, scores 2 and 1 render as
            // "2 : 1" after validateScore. Any other match shows the vs string.
            if (data[position].isFinished() || data[position].isRunning()) { // Match finished or live
                UiUtils.bindTextView(
                    itemView.txtResult,
                    String.format(
                        "%s : %s",
                        UiUtils.validateScore(data[position].teamA.score),
                        UiUtils.validateScore(data[position].teamB.score)
                    )
                )
            } else UiUtils.bindTextView(itemView.txtResult, mContext.getString(R.string.vs))
        }

        private fun bindMatchStatus(position: Int, itemView: View) {
            // Cleared first because a recycled row may still hold live text from an earlier match.
            itemView.txtLiveStatus.text = ""
            if (data[position].isFinished()) {
                UiUtils.changeTextViewColorAndBg(
                    mContext,
                    itemView.tvMatchStatus,
                    R.drawable.rounded_bottom_green_rect,
                    R.color.white
                )
                UiUtils.bindTextView(itemView.tvMatchStatus, mContext.getString(R.string.fullTime))
            } else if (data[position].isRunning()) {  // Match Live
                UiUtils.changeTextViewColorAndBg(
                    mContext,
                    itemView.tvMatchStatus,
                    R.drawable.rounded_bottom_dark_orange_rect,
                    R.color.white
                )
                // The live string resource is a format taking two arguments. For example, period
                // "1st" and minute "35" supply " - 1st" and " - 35'", while blank values supply
                // empty strings.
                val liveText = String.format(
                    mContext.getString(R.string.live),
                    validatePeriod(data[position].matchPeriod),
                    validateMinutes(data[position].currentMinute)
                )
                UiUtils.bindTextView(itemView.tvMatchStatus, liveText)
                // txtLiveStatus is cleared at the start of each bind and filled only in the live
                // branch.
                UiUtils.bindTextView(itemView.txtLiveStatus, liveText)
            } else {
                UiUtils.changeTextViewColorAndBg(
                    mContext,
                    itemView.tvMatchStatus,
                    R.drawable.rounded_bottom_very_light_gray_rect,
                    R.color.black
                )

                // Reformats the 24-hour time to 12-hour form, so "18:30:00" becomes "6:30 PM". The
                // localTime label is then appended after a space.
                val localTime: String = DateTimeHelper.parsingDateFormatToAnother(
                    data[position].localTime,
                    "HH:mm:ss",
                    "h:mm a"
                )

                UiUtils.bindTextView(
                    itemView.tvMatchStatus,
                    String.format("%s %s", localTime, mContext.getString(R.string.localTime))
                )
            }
        }

        /**
         * Null or blank input returns an empty string, so the live text gets no dangling " - "
         * separator.
         */
        private fun validatePeriod(period: String?): String {
            if (!period.isNullOrBlank())
                return " - ${period}"
            return ""
        }
        private fun validateMinutes(min: String?): String {
            if (!min.isNullOrBlank())
                return " - ${min}'"
            return ""
        }

        private fun bindTeamName(teamName: String?, fallBackName: String?, txtTeamName: TextView) {
            txtTeamName.text = IhfUtils.getTeamName(mContext, teamName, fallBackName)
        }

        private fun bindTeamImage(image: String, imgTeam: ImageView) {
            UiUtils.loadImage(image, R.drawable.flag_holder, imgTeam)
        }
    }
}
