package com.ixnonix.ihf.data.models.news

import com.google.gson.annotations.SerializedName

/**
 * A news item of the listings. date comes as "yyyy-MM-dd". imageListing is the smaller picture
 * for lists; image is the full one, used when no listing picture exists.
 */
data class News(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("date")
    val date: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("image_listing")
    val imageListing: String?
)
