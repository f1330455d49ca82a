/*
 * Holds one fan photo parsed from the listings and makes it Parcelable so it can be passed between
 * screens. writeToParcel and the Parcel constructor handle the four strings in the same order, and
 * CREATOR rebuilds the photo through that constructor.
 */
package com.ixnonix.ihf.data.models.fan_photos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A fan photo: the full image, its thumbnail for the lists, and the caption the fan wrote.
 */
data class Photo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("caption")
    val caption: String?,
    @SerializedName("imgURL")
    val imgURL: String?,
    @SerializedName("thumbnailURL")
    val thumbnailURL: String?
) : Parcelable {

    /**
     * Reads the strings back in the order they were written; a null string written for a missing
     * field comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(caption)
        parcel.writeString(imgURL)
        parcel.writeString(thumbnailURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            return Photo(parcel)
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }
}
