/*
 * Base RecyclerView holder whose subclasses bind data by position and handle item clicks.
 */
package com.ixnonix.ihf.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    abstract fun onBind(position: Int)
}
