/*
 * Sets item view heights for a staggered grid, based on each item's adapter position. It keeps
 * three height dimension resources, resolves the chosen one through the adapter's context, and
 * writes it into the view's existing layout params, so the view must already have layout params.
 */
package com.ixnonix.ihf.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixnonix.ihf.R

abstract class StaggeredGridBaseAdapter<item>(
    context: Context, data: ArrayList<item>,
    onListItemClickListener: OnListItemClickListener<item>
) : BaseAdapter<item>(context, data, onListItemClickListener) {
    var imageHeights = ArrayList<Int>()
    init {
        imageHeights.add(R.dimen.shortNewsHeight)
        imageHeights.add(R.dimen.normalNewsHeight)
        imageHeights.add(R.dimen.highNewsHeight)
    }

    /**
     * Despite its name, position here is an index into imageHeights. The view's own layoutParams
     * object is changed and returned, not a copy.
     */
    private fun getImageHeight(position: Int, view: View): ViewGroup.LayoutParams {
        val params = view.layoutParams
        params.height =
            context.getResources().getDimension(imageHeights[position]).toInt()
        return params
    }

    /**
     * alternates item heights in a repeating pattern of four: short, high, high, short
     */
    protected fun changeImageHeight(
        position: Int,
        view: View
    ) {
        // For example, position 5 gives 5 % 4 = 1, so it uses index 2 and the high height;
        // position 8 gives 0, so it uses the short height.
        when (position % 4) {
            0, 3 -> view.setLayoutParams(getImageHeight(0, view))
            2, 1 -> view.setLayoutParams(getImageHeight(2, view))
        }
    }
}
