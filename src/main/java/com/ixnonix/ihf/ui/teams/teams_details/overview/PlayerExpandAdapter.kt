/*
 * Shows Player objects as item_player rows inside a collapse/expand list and passes the clicked
 * player to the list listener. The base CollapseExpandAdapter holds the count, context, data and
 * listener, so this class only inflates rows and fills them. Each holder makes itself the row's
 * click listener when it is created, and all binding happens in the holder's onBind.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandAdapter

import java.util.ArrayList

class PlayerExpandAdapter(
    count: Int,
    context: Context,
    data: ArrayList<Player>,
    onListItemClickListener: OnListItemClickListener<Player>,
) : CollapseExpandAdapter<Player>(
    count,
    context,
    data,
    onListItemClickListener
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val playerView = LayoutInflater.from(context).inflate(R.layout.item_player, parent, false)
        return PlayerViewHolder(playerView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Binding is delegated to the holder, which reads data by position itself.
        holder.onBind(position)
    }


    inner class PlayerViewHolder(itemView: View) : BaseViewHolder(itemView) {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            data[position].run {
                // The player image loads into imgPlayer, with transparent_player_holder as the
                // placeholder drawable.
                UiUtils.loadImage(this.img,
                    R.drawable.transparent_player_holder,
                    itemView.findViewById(R.id.imgPlayer))

                // Only the shirt number goes through UiUtils.validateStrings, while the name and
                // position fields are set directly.
                itemView.findViewById<TextView>(R.id.tvPlayerNum).text =
                    UiUtils.validateStrings(this.number)

                itemView.findViewById<TextView>(R.id.tvPlayerFirstName).text = this.firstName

                itemView.findViewById<TextView>(R.id.tvPlayerLastName).text = this.lastName

                itemView.findViewById<TextView>(R.id.tvPlayerPosition).text = this.position

            }
        }

        override fun onClick(v: View?) {
            // layoutPosition is read at click time, so data must still hold that index. When the
            // listener is null, the click is ignored.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

    }
}
