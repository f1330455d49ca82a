package com.ixnonix.ihf.data.models.api

/**
 * Tells a screen which error layout to toggle: errorType names the layout (for example
 * "NO_MATCHES" or "NO_MATCHES_TODAY") and shouldShow whether it is shown or hidden.
 */
data class ApiErrorHandler(
    val errorType: String,
    val shouldShow: Boolean
)
