/*
 * Watches a RecyclerView's scrolling to ask for the next page when the user nears the end of the
 * list, and optionally reports a visible position whenever the scroll state changes. Each
 * constructor stores one of three layout-manager kinds in its own field. onScrolled reads the item
 * count and last visible position from whichever field is set, then calls
 * PagingScrollListenerInteractions.onScroll when a downward scroll leaves at most MUST_BE_VISIBLE
 * items unseen. onScrollStateChanged instead reads the layout manager off the RecyclerView itself
 * and forwards to the optional StateScrollListenerInteractions.
 */
package com.ixnonix.ihf.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixnonix.ihf.utils.StateScrollListener.StateScrollListenerInteractions

class PagingScrollListener : RecyclerView.OnScrollListener {

    /**
     * This must be assigned before the first qualifying downward scroll, because the no-arg
     * constructor leaves it unset and reading an unset lateinit throws.
     */
    lateinit var mPagingScrollListenerInteractions: PagingScrollListenerInteractions
    private var mStateScrollListenerInteractions: StateScrollListenerInteractions? = null
    /**
     * Each constructor fills only one of these three fields, and onScrolled checks them in this
     * order and uses the first non-null one.
     */
    var mLinearLayoutManager: LinearLayoutManager? = null
    var mGridLayoutManager: GridLayoutManager? = null
    var mStaggeredGridLayoutManager: StaggeredGridLayoutManager? = null

    constructor()
    constructor(
        pagingScrollListenerInteractions: PagingScrollListenerInteractions,
        linearLayoutManager: LinearLayoutManager,
        stateScrollListenerInteractions: StateScrollListenerInteractions? = null
    ) {
        this.mStateScrollListenerInteractions = stateScrollListenerInteractions
        this.mPagingScrollListenerInteractions = pagingScrollListenerInteractions
        this.mLinearLayoutManager = linearLayoutManager
    }

    constructor(
        pagingScrollListenerInteractions: PagingScrollListenerInteractions,
        gridLayoutManager: GridLayoutManager,
        stateScrollListenerInteractions: StateScrollListenerInteractions? = null
    ) {
        this.mStateScrollListenerInteractions = stateScrollListenerInteractions
        this.mPagingScrollListenerInteractions = pagingScrollListenerInteractions
        this.mGridLayoutManager = gridLayoutManager
    }

    constructor(
        pagingScrollListenerInteractions: PagingScrollListenerInteractions,
        staggeredGridLayoutManager: StaggeredGridLayoutManager,
        stateScrollListenerInteractions: StateScrollListenerInteractions? = null
    ) {
        this.mStateScrollListenerInteractions = stateScrollListenerInteractions
        this.mPagingScrollListenerInteractions = pagingScrollListenerInteractions
        this.mStaggeredGridLayoutManager = staggeredGridLayoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        var totalItemCount = 0
        var firstVisibleItemPosition = 0

        if (mLinearLayoutManager != null) {
            totalItemCount = mLinearLayoutManager!!.itemCount
            // This holds the last visible position, which is the one the end-of-list test
            // compares.
            firstVisibleItemPosition = mLinearLayoutManager!!.findLastVisibleItemPosition()
        } else if (mGridLayoutManager != null) {
            totalItemCount = mGridLayoutManager!!.itemCount
            firstVisibleItemPosition = mGridLayoutManager!!.findLastVisibleItemPosition()
        } else if (mStaggeredGridLayoutManager != null) {
            totalItemCount = mStaggeredGridLayoutManager!!.itemCount
            val lastVisibleItemPositions =
                mStaggeredGridLayoutManager!!.findLastVisibleItemPositions(null)
            firstVisibleItemPosition =
                if (lastVisibleItemPositions != null && lastVisibleItemPositions.isNotEmpty()) {
                    getTheLastVisibleItem(lastVisibleItemPositions)
                } else {
                    0
                }
        }

        // Horizontal scrolling has a dy of 0, so it never requests a page.
        if (dy > 0) { //check for scroll down
            // Example: with 20 items and the last visible item at 17, 17 + 3 = 20 >= 20 and
            // onScroll fires, while a last visible item at 16 gives 19 and it does not. It fires
            // again on every further downward scroll event while this holds, so the callee must
            // ignore repeat calls.
            if ((firstVisibleItemPosition + MUST_BE_VISIBLE) >= totalItemCount) {
                mPagingScrollListenerInteractions.onScroll()
            }
        }
    }

    /**
     * This runs on each state change (idle, dragging, settling) and reports the current first
     * visible position to the optional listener.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val currentItem = getCurrentItem(recyclerView)
        mStateScrollListenerInteractions?.onScroll(currentItem)
    }

    private fun getCurrentItem(mRecyclerView: RecyclerView): Int {
        var currentItem = 0
        if (mRecyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            currentItem = layoutManager.findFirstVisibleItemPosition()
        } else if (mRecyclerView.layoutManager is GridLayoutManager) {
            val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
            currentItem = layoutManager.findFirstVisibleItemPosition()
        } else {
            // For a staggered grid, the largest of the per-span first visible positions is
            // reported.
            val layoutManager = mRecyclerView.layoutManager as StaggeredGridLayoutManager
            val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
            currentItem =
                if (firstVisibleItemPositions != null && firstVisibleItemPositions.isNotEmpty()) {
                    getTheLastVisibleItem(firstVisibleItemPositions)
                } else {
                    0
                }
        }
        return currentItem
    }

    /**
     * Returns the largest entry. Seeding from index 0 instead of keeping 0 lets an array such as
     * [-1, -1] return -1, and an empty array returns 0.
     */
    private fun getTheLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    interface PagingScrollListenerInteractions {
        fun onScroll()
    }

    companion object {
        /**
         * This is how many items may still be unseen below the last visible one before the next
         * page is requested.
         */
        const val MUST_BE_VISIBLE = 3
    }

}
