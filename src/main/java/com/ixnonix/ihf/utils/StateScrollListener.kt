/*
 * Reports the last visible item position to a listener on every scroll event, horizontal or
 * vertical, using the LinearLayoutManager passed to the constructor.
 */
package com.ixnonix.ihf.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StateScrollListener : RecyclerView.OnScrollListener {

    /**
     * When the no-arg constructor is used, this must be set before the first scroll event.
     */
    lateinit var mStateScrollListenerInteractions: StateScrollListenerInteractions
    var mLinearLayoutManager: LinearLayoutManager? = null

    constructor()
    constructor(
        stateScrollListenerInteractions: StateScrollListenerInteractions,
        linearLayoutManager: LinearLayoutManager
    ) {
        this.mStateScrollListenerInteractions = stateScrollListenerInteractions
        this.mLinearLayoutManager = linearLayoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // This is null when no manager was given, and the null is passed on as is.
        var firstVisibleItemPosition = mLinearLayoutManager?.findLastVisibleItemPosition()
        mStateScrollListenerInteractions.onScroll(firstVisibleItemPosition)
    }

    interface StateScrollListenerInteractions {
        fun onScroll(lastScrollingPosition: Int?)
    }

}
