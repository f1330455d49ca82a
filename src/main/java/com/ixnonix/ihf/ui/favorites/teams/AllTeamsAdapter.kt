/*
 * Shows FavoriteTeam items as rows with name, flag and a selected marker, backed by the data list
 * held in BaseAdapter. Each holder reads its item from that list by position when bound. A click
 * passes the current item to the shared listener. updateListItem replaces an entry by id and
 * rebinds only that row.
 */
package com.ixnonix.ihf.ui.favorites.teams

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils

import de.hdodenhof.circleimageview.CircleImageView

class AllTeamsAdapter(
    context: Context,
    teamsList: ArrayList<FavoriteTeam>,
    onListItemClickListener: OnListItemClickListener<FavoriteTeam>
) : BaseAdapter<FavoriteTeam>(context, teamsList, onListItemClickListener) {

    /**
     * The false argument inflates the row without attaching it to parent, leaving attachment to
     * the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_addable_teams, parent, false)
        return FavoriteTeamViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder looks up its own item in data, so binding needs only the position.
        holder.onBind(position)
    }

    inner class FavoriteTeamViewHolder(itemView: View) : BaseViewHolder(itemView),
        View.OnClickListener {
        /**
         * The holder registers itself as the click listener once, when it is created, not on each
         * bind.
         */
        init {
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            this@AllTeamsAdapter.data[position].apply {
                itemView.findViewById<TextView>(R.id.tvTeamName).text = name
                UiUtils.loadImage(
                    UiUtils.onBindFlagURL(this.imflagURL, this.rounded_flag),
                    R.drawable.flag_placeholder,
                    itemView.findViewById<CircleImageView>(R.id.imgFlag)
                )
                // The checkmark and border are set on every bind because a recycled view keeps the
                // visibility from its previous item.
                if (isSelected) {
                    itemView.findViewById<ImageView>(R.id.ivIsSelcted).visibility =
                        View.VISIBLE
                    itemView.findViewById<View>(R.id.borderView).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.ivIsSelcted).visibility =
                        View.GONE
                    itemView.findViewById<View>(R.id.borderView).visibility =
                        View.GONE
                }
            }
        }

        override fun onClick(v: View?) {
            onListItemClickListener?.onItemClicked(
                v,
                data[layoutPosition]
            )
        }
    }

    /**
     * Matches on id alone, so the new object replaces the stored one even if other fields differ;
     * a match at index 3 redraws only row 3.
     */
    fun updateListItem(team: FavoriteTeam) {
        data.indexOfFirst { it.id == team.id }.also {
            data[it] = team
            notifyItemChanged(it)
        }
    }

}
