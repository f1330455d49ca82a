/*
 * Shows favorite teams as rows with a name, a flag image and a remove button, using BaseAdapter's
 * data list and click listener. Each holder binds from data by position and passes the clicked
 * view and team to that listener.
 */
package com.ixnonix.ihf.ui.profile.favorite.team

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import de.hdodenhof.circleimageview.CircleImageView

class FavoriteTeamsAdapter(context: Context,
                           teamsList: ArrayList<FavoriteTeam>,
                           onListItemClickListener: OnListItemClickListener<FavoriteTeam>
) : BaseAdapter<FavoriteTeam>(context, teamsList, onListItemClickListener) {
    inner class FavoriteTeamViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBind(position: Int) {

            itemView.findViewById<TextView>(R.id.tvTeamName).text=data[position].name
            val url=UiUtils.onBindFlagURL(data[position].imflagURL, data[position].rounded_flag)
            UiUtils.loadImage(url, R.drawable.flag_placeholder, itemView.findViewById<CircleImageView>(
                R.id.imgFlag))

            // Only the remove button is wired here, with the holder itself as the click listener.
            itemView.findViewById<ImageButton>(R.id.ivRemove).setOnClickListener(this)

        }

        override fun onClick(v: View) {
           // layoutPosition is read at click time, so the team matches the row's current place
           // even if the list shifted after binding.
           onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
       val view=LayoutInflater.from(context).inflate(R.layout.item_removable_teams,parent,false)
        return FavoriteTeamViewHolder(view)
    }

    fun updateListItem(team: FavoriteTeam) {

        // The team must already be in the list, matched by id; with no match the index is -1 and
        // the assignment throws. Only that row is rebound.
        val index=data.indexOfFirst { it.id==team.id }
        data[index]=team
        notifyItemChanged(index)

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
       holder.onBind(position)
    }

}
