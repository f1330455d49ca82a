/*
 * Shows a list of Round entries as filter rows, each with the round's title, and marks the row
 * equal to the current selection with a highlight. Rows are inflated from the filter item layout.
 * Binding sets the title and then the colors through handleSelection. A tap passes that row's
 * Round to the click listener but does not move the highlight. The caller must call updateSelected
 * to move it, which redraws every row.
 */
package com.ixnonix.ihf.ui.matches.matches_filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import kotlinx.android.synthetic.main.layout_filter_item.view.*

class MatchesFiltersAdapter(
    private val mContext: Context,
    private val mData: ArrayList<Round>,
    private var currentSelectedRound: Round?,
    onListItemClickListener: OnListItemClickListener<Round>
) : BaseAdapter<Round>(mContext, mData, onListItemClickListener) {
    //set the data in items
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    //count of the list (it can be zero)
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so it names a slot in the list, not a particular Round.
        return position.toLong()
    }

    //Initialize the item(it can be inflate plenty of layouts)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_filter_item,
            parent,
            false
        )

        return ViewHolder(view)
    }

    fun updateSelected(selectedRound: Round) {
        currentSelectedRound = selectedRound
        // Every row is rebound because both the old and the new highlighted rows must repaint, and
        // the old row's position is not tracked.
        notifyDataSetChanged()
    }

    private fun handleSelection(position: Int, tvRoundFilterName: TextView) {
        // The check uses Kotlin's ==, so it depends on Round's equals. A null selection matches no
        // row, since the list holds only non-null rounds.
        if (mData[position] == currentSelectedRound) {
            // Both branches set the background and the text color because row views are recycled,
            // so a row that was highlighted before must be reset explicitly.
            tvRoundFilterName.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.darkYellow
                )
            )
            tvRoundFilterName.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
        } else {
            tvRoundFilterName.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.white
                )
            )
            tvRoundFilterName.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.appBlue
                )
            )
        }
    }

    /**
     * view holder class represent the binding of view in each item.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun onBind(position: Int) {
            // The holder is its own click listener, so onClick below handles taps on the whole
            // row.
            itemView.setOnClickListener(this)
            itemView.apply {
                tvFilterName.text = mData[position].roundTitle
                handleSelection(position, tvFilterName)
            }
        }

        override fun onClick(view: View?) {
            if (onListItemClickListener != null)
                // layoutPosition is read when the tap happens, so the reported Round is the one at
                // the row's current position, not the position it had when bound.
                onListItemClickListener!!.onItemClicked(itemView, mData[layoutPosition])
        }
    }
}
