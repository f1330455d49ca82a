/*
 * Holds a RecyclerView adapter's items in data and refreshes the whole list after each change. The
 * item count is read straight from data, so every mutator ends with notifyDataSetChanged.
 */
package com.ixnonix.ihf.ui.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<item>(
    val context: Context, var data: ArrayList<item>,
    val onListItemClickListener: OnListItemClickListener<item>?
) : RecyclerView.Adapter<BaseViewHolder>() {

    fun insertAllWithClear(insertedItemList: ArrayList<item>) {
        deleteAll()
        data.addAll(insertedItemList)
        notifyDataSetChanged()
    }

    fun insertAll(insertedItemList: ArrayList<item>) {
        data.addAll(insertedItemList)
        notifyDataSetChanged()
    }

    fun updateAll(insertedItemList: ArrayList<item>) {
        // This swaps in the caller's list itself, so later insertAll or deleteAll calls change
        // that list too.
        data = insertedItemList
        notifyDataSetChanged()
    }

    fun deleteAll() {
        data.clear()
        notifyDataSetChanged()
    }

    fun deleteItem(item: item) {
        // Only the first equal element is removed; with no match the list stays the same but is
        // still refreshed.
        data.remove(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
