/*
 * Shows Notifications items in a RecyclerView through the shared BaseAdapter, which supplies
 * context, data and the optional click listener. Each row is inflated from item_alert. Binding
 * fills in the title and body and picks an icon from the notification type. A row click passes the
 * view and its current item to the listener.
 */
package com.ixnonix.ihf.ui.alrets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.notifications.Notifications
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import kotlinx.android.synthetic.main.item_alert.view.*

class AlertsAdapter(
    context: Context,
    data: ArrayList<Notifications>,
    onListItemClickListener: OnListItemClickListener<Notifications>?
) : BaseAdapter<Notifications>(context, data, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_alert, parent, false)
        return AlertsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // All binding is left to the holder's onBind, which reads the item from data by position.
        holder.onBind(position)
    }


    inner class AlertsViewHolder(itemView: View) : BaseViewHolder(itemView),
        View.OnClickListener {

        init {
            // Each holder is its own click listener and registers once when created, not on every
            // rebind.
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            val notifications = data[position]
            itemView.tvAlertBody.text = notifications.notificationText
            handleNotificationType(notifications.type)
            itemView.tvAlertTitle.text = notifications.title
        }

        private fun handleNotificationType(type: String?) {
            // Matching is exact and case-sensitive. Only "Match" and "Competition" set a drawable;
            // for any other value, or null, this method does not touch imgHolderType.
            when (type) {
                "Match" -> itemView.imgHolderType.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.total_shots
                    )
                )
                "Competition" -> itemView.imgHolderType.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.surface
                    )
                )
            }
        }

        override fun onClick(view: View?) {
            // layoutPosition is read at click time, so the item matches where the row sits now.
            // With a null listener the click does nothing.
            onListItemClickListener?.let { _listener ->
                _listener.onItemClicked(
                    view,
                    data[layoutPosition]
                )
            }
        }
    }
}
