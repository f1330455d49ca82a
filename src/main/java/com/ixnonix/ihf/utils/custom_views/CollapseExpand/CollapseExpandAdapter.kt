/*
 * Base adapter that shows either the whole list or only its first numOfCollapsedItems entries. The
 * full list is kept in originalData, and updateData derives the visible list from it and
 * isExpanded before passing it to updateAll and notifyDataSetChanged. notifyStateChanged informs
 * the listener first, then stores the new state and recomputes.
 */
package com.ixnonix.ihf.utils.custom_views.CollapseExpand

import android.content.Context

import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.OnListItemClickListener

import java.util.ArrayList

abstract class CollapseExpandAdapter<T>(
    private val numOfCollapsedItems: Int,
    context: Context,
    data: ArrayList<T>,
    onListItemClickListener: OnListItemClickListener<T>?
): BaseAdapter<T>(context, data, onListItemClickListener){

    var isExpanded: Boolean = false
    /**
     * Full list that the collapsed view is cut from, replaced by updateAllData.
     */
    private var originalData = data

    private var onCollapseStateListener: CollapseExpandView.CollapseExpandListener? = null

    init {
        updateData()
    }

    fun updateAllData(insertedItemList: ArrayList<T>){
        originalData = insertedItemList
        notifyStateChanged(isExpanded)
    }

    private fun updateData(){
        var dataNewList = arrayListOf<T>()
        if(isExpanded){
            dataNewList = originalData
        }else if(!originalData.isEmpty()){
            // With numOfCollapsedItems 3 and 5 items, the collapsed view shows items 0 to 2, and
            // with 3 or fewer items the whole list is shown.
            if(originalData.size > numOfCollapsedItems){
                for (i in 0 until numOfCollapsedItems){
                    dataNewList.add(originalData[i])
                }
            }else{
                dataNewList = originalData
            }
        }else{
            dataNewList = originalData
        }
        updateAll(dataNewList)
        notifyDataSetChanged()
    }

    fun notifyStateChanged(isExpanded: Boolean){
        onCollapseStateListener?.onCollapseExpand(isExpanded)
        this.isExpanded = isExpanded
        updateData()
    }

    fun setCollapseExpandListener(expandCollapseCallBack: CollapseExpandView.CollapseExpandListener) {
        this.onCollapseStateListener = expandCollapseCallBack
    }
}
