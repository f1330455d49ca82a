package com.ixnonix.ihf.data.models.fan_photos

import com.google.gson.annotations.SerializedName

/**
 * One page of fan photos; paging appends later pages to this same list.
 */
data class PhotosResult(
    @SerializedName("photos")
    val photos: ArrayList<Photo>
)
