package com.ixnonix.ihf.data.models.news

import com.google.gson.annotations.SerializedName

/**
 * A full news article. date comes as "dd/MM/yyyy"; details is HTML shown in a web view.
 */
data class NewsDetails(
    @SerializedName("title")
    val title: String?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("details")
    val details: String?
)
