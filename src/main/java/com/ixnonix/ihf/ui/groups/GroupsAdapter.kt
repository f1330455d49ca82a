/*
 * Lists groups, each row holding a CollapseExpandView that shows the group's teams under a header
 * with the group title and an underlined view-matches link. Binding builds a fresh
 * GroupTeamsAdapter and header for the row, restores any collapse state saved for that position in
 * stateMap, and records later toggles there. A tap on the row or on the header link reports the
 * group at the holder's current layout position to the list listener.
 */
package com.ixnonix.ihf.ui.groups

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandView

class GroupsAdapter(
    private val mContext: Context,
    val mData: ArrayList<Groups>,
    onListItemClickListener: OnListItemClickListener<Groups>?
) : BaseAdapter<Groups>(mContext, mData, onListItemClickListener) {

    /**
     * Holds the last collapse state reported for each adapter position; positions never toggled
     * have no entry and keep the team adapter's default state.
     */
    val stateMap = HashMap<Int,Boolean>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.group_item, parent, false)
        return GroupViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner  class GroupViewHolder(itemView: View) :
        BaseViewHolder(itemView) {


        override fun onClick(view: View?) {
            // Uses layoutPosition rather than the bound position, so the group matches what is
            // currently laid out.
            onListItemClickListener?.onItemClicked(itemView, data[layoutPosition])

        }

        override fun onBind(position: Int) {
            val group = mData[position]
            itemView.apply {

                // A group with null teams gets no header, team adapter or listener in this bind.
                if (group.teams != null) {
                    val groupTeamsAdapter = GroupTeamsAdapter(context, group.teams!!, null)

                    // Inflated without a parent, then handed to the CollapseExpandView as its
                    // header.
                    val headView = LayoutInflater.from(mContext).inflate(R.layout.item_group_header,null,false)

                    findViewById<CollapseExpandView>(R.id.rvTeams).setHeaderView(headView,R.id.tvViewMatches, onViewClick = {
                        onListItemClickListener?.onItemClicked(itemView, data[layoutPosition])
                    }
                    )
                    headView.findViewById<TextView>(R.id.tvGroupTitle).apply {
                        text = group.groupName
                    }
                    UiUtils.setUnderlineText(headView.findViewById(R.id.tvViewMatches))
                        findViewById<CollapseExpandView>(R.id.rvTeams).setAdapter(
                            groupTeamsAdapter
                        )
                    // Reapplies a saved state after the new adapter is attached; for example,
                    // expanding position 3 earlier keeps it expanded when it is rebound.
                    if(stateMap.containsKey(position)){
                        stateMap[position]?.let { groupTeamsAdapter.notifyStateChanged(isExpanded = it) }
                    }
                    findViewById<CollapseExpandView>(R.id.rvTeams).setCollapseExpandListener(object : CollapseExpandView.CollapseExpandListener{
                        override fun onCollapseExpand(collapseState: Boolean) {
                            // Keyed by the position captured at bind time, not by group id.
                            stateMap.put(position,collapseState)
                            groupTeamsAdapter.notifyStateChanged(isExpanded = (collapseState))
                        }


                    })
                }

                // The matches link shows only for groups that have a groupId.
                if (group.groupId != null) {
                    findViewById<TextView>(R.id.tvViewMatches).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvViewMatches).visibility = View.GONE
                }

            }
        }

    }
}
