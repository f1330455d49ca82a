package com.ixnonix.ihf.data.models.force_update

import com.google.gson.annotations.SerializedName

/**
 * Asks for the lowest app version the server still accepts on this platform.
 */
data class ForceUpdateRequest(
    @SerializedName("platform")
    val platform: String = "android"
)
