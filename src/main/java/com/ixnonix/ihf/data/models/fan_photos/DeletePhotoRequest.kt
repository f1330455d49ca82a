package com.ixnonix.ihf.data.models.fan_photos

import com.google.gson.annotations.SerializedName

/**
 * Ids of the user's photos to delete; the app sends one id at a time.
 */
data class DeletePhotoRequest(
    @SerializedName("photosIDs")
    val photosIds: ArrayList<String>
)
