package com.ixnonix.ihf.ui.matches

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that carries the height of one match row and the absolute match position to
 * scroll to, so a subclass can offset the scroll by matchHeight * position once the date row is
 * reached.
 */
open class MatchesScrollListener(var matchHeight: Int) : RecyclerView.OnScrollListener() {
    /**
     * Absolute match index; while it is 0 the offset is matchHeight * 0 = 0.
     */
    var position: Int = 0
}
