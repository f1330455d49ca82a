package com.ixnonix.ihf.ui.base

import android.view.View

/**
 * Base Common interface for list items to handle its event click
 */
interface OnListItemClickListener<T> {
    /**
     * Receives the clicked view together with the model bound to it.
     */
    fun onItemClicked(view: View?, model: T)
}
