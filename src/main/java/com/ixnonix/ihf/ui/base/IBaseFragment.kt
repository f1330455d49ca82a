package com.ixnonix.ihf.ui.base

/**
 * Base Common interface for list items to reset its position
 */
interface IBaseFragment {

    /**
     * Resets the list position to its first item.
     */
    fun scrollToTop()
}
