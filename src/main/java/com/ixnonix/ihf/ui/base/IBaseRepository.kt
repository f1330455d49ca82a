package com.ixnonix.ihf.ui.base

/**
 * Base Common interface to cancel all webservices calls by screen name
 */
interface IBaseRepository {

    /**
     * Cancels every pending web service call tagged with the given screen name.
     */
    fun cancelApisByScreenName(
            screenName: String
    )
}
