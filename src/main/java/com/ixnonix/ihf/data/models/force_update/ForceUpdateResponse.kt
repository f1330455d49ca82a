package com.ixnonix.ihf.data.models.force_update

import com.google.gson.annotations.SerializedName

/**
 * minVersion is the lowest supported version code, sent as a string; the splash screen compares
 * it with the installed version code.
 */
data class ForceUpdateResponse(
    @SerializedName("min_version")
    val minVersion: String?
)
