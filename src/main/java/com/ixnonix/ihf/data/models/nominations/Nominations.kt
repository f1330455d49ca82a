package com.ixnonix.ihf.data.models.nominations

import com.google.gson.annotations.SerializedName

/**
 * A nominations document of a competition; fileUrl points to its PDF.
 */
data class Nominations(
    @SerializedName("title")
    val title: String?,
    @SerializedName("file_url")
    val fileUrl: String?
)
