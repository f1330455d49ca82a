package com.ixnonix.ihf.data.models.fan_photos

import com.google.gson.annotations.SerializedName

/**
 * Filter of the fan photo listings; paging itself travels in the query string.
 */
data class GetFanPhotosRequest(
    @SerializedName("competitionID")
    val competitionId: String
)
