/*
 * Shows players who can still receive a vote as a list, with each row inflated from
 * item_available_voting and filled from the shared data list by position. Only the vote text
 * reacts to taps, and a tap passes that row's Player to the listener given to the constructor.
 */
package com.ixnonix.ihf.ui.matches.voting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class AvailableVotingAdapter(
    context: Context, data: ArrayList<Player>,
    onListItemClickListener: OnListItemClickListener<Player>,
) : BaseAdapter<Player>(context, data, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_available_voting, parent, false)
        return AvailableVotingViewHolder(view)
    }

    /**
     * The holder reads the player from data itself, so the adapter passes only the position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }


    inner class AvailableVotingViewHolder(view: View) : BaseViewHolder(view) {

        init {
            // Only the vote text gets the listener, so taps elsewhere on the row reach nothing
            // here; the holder itself serves as the View.OnClickListener.
            itemView.findViewById<TextView>(R.id.tvVote).setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            val player = data[position]
            val img: String = player.img
            UiUtils.loadImage(img, R.drawable.player_holder, itemView.findViewById<CircleImageView>(R.id.imgPlayer))
            val flagUrl = UiUtils.onBindFlagURL(player.countryFlag, player.roundedFlag)
            UiUtils.loadImage(flagUrl, R.drawable.flag_holder, itemView.findViewById<CircleImageView>(R.id.imgPlayerFlag))
            itemView.findViewById<TextView>(R.id.tvPlayerFirstName).text = UiUtils.validateStrings(player.firstName)
            itemView.findViewById<TextView>(R.id.tvPlayerLastName).text = UiUtils.validateStrings(player.lastName)
        }

        override fun onClick(v: View?) {
            // layoutPosition is read at tap time because holders are reused: a holder first bound
            // at position 2 and later rebound to 7 must hand over the player at 7.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

    }
}
