package com.ixnonix.ihf.utils.custom_views.slider.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.utils.custom_views.slider.BaseSliderLayoutManager

/**
 * Triggers onLoadMore once the last visible item is within visibleThreshold of the end. It waits
 * for the item count to grow before it asks again.
 */
abstract class EndlessListener(private val baseSliderLayoutManager: BaseSliderLayoutManager) : RecyclerView.OnScrollListener() {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private val visibleThreshold = 5
    // The current offset index of data you have loaded
    private var currentPage = 0
    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true
    // Sets the starting page index
    private val startingPageIndex = 0

    /**
     * Returns the largest position in the array, or 0 when the array is empty.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize: Int = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {

        // get last visible position relative to current displayed data.
        val lastVisibleItem: Int = (baseSliderLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()


        val totalItemCount: Int = baseSliderLayoutManager.itemCount
        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            // Loading is forced back on only for an empty list. A shrunk non-empty list keeps its
            // previous loading state.
            if (totalItemCount == 0) {
                loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            // A load counts as finished only when the count grows. If onLoadMore adds nothing, no
            // further request is made until the count changes or resetState runs.
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && lastVisibleItem + visibleThreshold > totalItemCount) {
            // The page is incremented before the call, so the first request receives page 1.
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    // Resets the paging state back to its initial values
    fun resetState() {
        currentPage = this.startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }

}
