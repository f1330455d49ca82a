package com.ixnonix.ihf.data.models.competition_details

import com.google.gson.annotations.SerializedName

/**
 * A tab of the competition details screen: key names the section (e.g. "News"), value tells
 * whether it is enabled. sectionName is not sent by the server; the app fills it with the string
 * resource of the tab title.
 */
data class Section(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: Boolean,
    var sectionName: Int? = null
)
