/*
 * Lists players with their voting result. Each row, inflated from item_player_voted and bound by
 * position from the shared data list, gets the photo, the flag, both names, a progress bar and a
 * percentage text taken from votingPercentage, plus a status label for the voted player. This
 * holder sets no click listener on any view.
 */
package com.ixnonix.ihf.ui.matches.voting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class VotedPlayerAdapter(
    context: Context, data: ArrayList<Player>,
    onListItemClickListener: OnListItemClickListener<Player>?
) :
    BaseAdapter<Player>(
        context,
        data,
        onListItemClickListener
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_player_voted, parent, false)
        return UnAvailableViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class UnAvailableViewHolder(view: View) : BaseViewHolder(view) {

        override fun onBind(position: Int) {
            val player = data[position]
            // The photo and the flag go through UiUtils.loadImage with player_holder and
            // flag_holder as the drawable argument; the flag URL is built from the country flag
            // and the rounded-flag fields.
            val img: String = player.img
            UiUtils.loadImage(img, R.drawable.player_holder, itemView.findViewById<CircleImageView>(R.id.imgPlayer))
            val flagUrl = UiUtils.onBindFlagURL(player.countryFlag, player.roundedFlag)
            UiUtils.loadImage(flagUrl, R.drawable.flag_holder, itemView.findViewById<CircleImageView>(R.id.imgPlayerFlag))
            itemView.findViewById<TextView>(R.id.tvPlayerFirstName).text = UiUtils.validateStrings(player.firstName)
            itemView.findViewById<TextView>(R.id.tvPlayerLastName).text = UiUtils.validateStrings(player.lastName)

            // ProgressBar progress is an int, so the percentage goes through toInt() before being
            // set; the text below it shows the same value through the percent format string.
            itemView.findViewById<ProgressBar>(R.id.prVoting).progress = player.votingPercentage.toInt()
            itemView.findViewById<TextView>(R.id.tvVotingPercent).text =
                context.getString(R.string.percent, player.votingPercentage.toString())
            // Status text is set when voted and cleared for players not voted, so a recycled
            // view does not keep earlier text.
            if (player.isVoted)
                itemView.findViewById<TextView>(R.id.tvVoteStatus).text = context.getString(R.string.voted)
            else
                itemView.findViewById<TextView>(R.id.tvVoteStatus).text = ""
        }

        override fun onClick(v: View?) {
        }

    }
}
