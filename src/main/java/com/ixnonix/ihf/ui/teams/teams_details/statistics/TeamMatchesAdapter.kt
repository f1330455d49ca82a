/*
 * Lists a team's matches, one row per Match with both flags, both team names, a result or "vs"
 * label and the match date. Each view holder reads data[position] at bind time and hands
 * formatting to UiUtils, IhfUtils and DateTimeHelper. The adapter passes no click listener to
 * BaseAdapter and the holder's onClick is empty, so rows do not react to taps. When showAll is
 * false the row count is capped at three.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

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
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.IhfUtils
import com.ixnonix.ihf.utils.UiUtils
import de.hdodenhof.circleimageview.CircleImageView

/***
 * TeamMatchesAdapter for showing team matches
 *
 * @param mContext : is the source context
 * @param data : the matches list
 * @param showAll : a variable used to state if adapter
 * will populate all items or only three
 * */
class TeamMatchesAdapter(
    private val mContext: Context,
    data: ArrayList<Match>,
    private val showAll: Boolean
) :
    BaseAdapter<Match>(mContext, data, null) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_team_match, parent, false)
        return TeamMatchesViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return if (showAll) {
            super.getItemCount()
        } else {
            // For example, 10 matches with showAll false give 3 rows and 1 match gives 1 row, so
            // only the first three matches appear in the preview.
            return if (data.size <= 3) super.getItemCount() else 3
        }
    }


    inner class TeamMatchesViewHolder(itemView: View) :
        BaseViewHolder(itemView) {

        override fun onBind(position: Int) {

            // bind teamA icon
            val teamAImage =
                UiUtils.onBindFlagURL(
                    data[position].teamA.flag,
                    data[position].teamA.rounded_flag
                )
            // onBindFlagURL receives both the flag and rounded_flag fields and returns the single
            // image string loaded into the circular view.
            bindTeamImage(teamAImage, itemView.findViewById<CircleImageView>(R.id.imgTeamA))

            // bind teamB icon
            val teamBImage =
                UiUtils.onBindFlagURL(
                    data[position].teamB.flag,
                    data[position].teamB.rounded_flag
                )
            bindTeamImage(teamBImage, itemView.findViewById<CircleImageView>(R.id.imgTeamB))

            // bind teamA name
            val teamAName = data[position].teamA.name
            val teamAFallBackName = data[position].teamA.fallbackName
            // IhfUtils.getTeamName receives the context, name and fallbackName, and its result is
            // set on the TextView directly.
            bindTeamName(teamAName, teamAFallBackName, itemView.findViewById(R.id.txtTeamAName))

            // bind teamB name
            val teamBName = data[position].teamB.name
            val teamBFallBackName = data[position].teamB.fallbackName
            bindTeamName(teamBName, teamBFallBackName, itemView.findViewById(R.id.txtTeamBName))

            // bind result
            bindResultText(position, itemView.findViewById(R.id.txtResult))

            // bind date
            bindDate(position, itemView.findViewById(R.id.txtDate))

        }

        override fun onClick(v: View) {
        }


        private fun bindDate(position: Int, txtDate: TextView) {
            // matchDate is converted from the dd/MM/yyyy pattern to dd MMM yyyy, and the converted
            // value then goes through validateStrings before it is displayed.
            txtDate.text = UiUtils.validateStrings(
                DateTimeHelper.parsingDateFormatToAnother(
                    data[position].matchDate,
                    "dd/MM/yyyy", "dd MMM yyyy"
                )
            )
        }

        private fun bindTeamName(
            teamName: String?,
            teamFallBackName: String?,
            txtTeamName: TextView
        ) {
            txtTeamName.text = IhfUtils.getTeamName(mContext, teamName, teamFallBackName)
        }

        private fun bindResultText(position: Int, txtResult: TextView) {
            // A match that is neither finished nor running shows the vs string instead of a score;
            // once it runs or ends, the row shows both scores joined as "A : B", each passed
            // through validateScore first.
            if (!data[position].isFinished() && !data[position].isRunning()) {
                UiUtils.bindTextView(txtResult, mContext.getString(R.string.vs))
            } else {
                val result = String.format(
                    "%s : %s",
                    UiUtils.validateScore(data[position].teamA.score),
                    UiUtils.validateScore(data[position].teamB.score)
                )
                UiUtils.bindTextView(txtResult, result)
            }
        }

        private fun bindTeamImage(image: String?, imgTeam: ImageView) {
            // Both team flags share this loader, with R.drawable.flag_holder as the fallback
            // drawable argument.
            UiUtils.loadImage(image, R.drawable.flag_holder, imgTeam)
        }


    }
}
