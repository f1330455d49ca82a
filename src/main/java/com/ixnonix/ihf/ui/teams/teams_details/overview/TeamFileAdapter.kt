/*
 * Shows team files as a list of names and hands a tapped row's TeamFileModel to the click
 * listener.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.teams.TeamFileModel
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener

class TeamFileAdapter constructor(context: Context, data: ArrayList<TeamFileModel>, onListItemClickListener: OnListItemClickListener<TeamFileModel>) : BaseAdapter<TeamFileModel>(context, data, onListItemClickListener) {


    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
       val itemView = LayoutInflater.from(context).inflate(R.layout.item_team_file,parent,false)
       return TeamFilesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            holder.onBind(position)
    }


    /**
     * Inner, so the holder can read the adapter's data list and click listener.
     */
    inner class TeamFilesViewHolder constructor(itemView: View) : BaseViewHolder(itemView),
        View.OnClickListener {


        /**
         * Reads the item by position from the base adapter's list.
         */
        override fun onBind(position: Int) {
            itemView.findViewById<TextView>(R.id.tvTeamFileName).text = data[position].fileName
        }


        override fun onClick(v: View?) {
            // adapterPosition is NO_POSITION, which is -1, while an item is being removed or
            // before layout; such a click is ignored.
            if (adapterPosition >= 0) onListItemClickListener?.onItemClicked(v, data[adapterPosition])
        }

        /**
         * Each holder registers itself once, at creation, as the click listener for its whole row.
         */
        init {
            itemView.setOnClickListener(this)
        }
    }

}
