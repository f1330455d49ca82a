/*
 * Holds a media video entry and makes it Parcelable. writeToParcel writes the title, the thumbnail
 * URL and the video URL in that order, and CREATOR reads them back in the same order through named
 * arguments.
 */
package com.ixnonix.ihf.data.models.media

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * All three fields are nullable, which matches readString, since it can return null.
 */
data class Videos(
    @SerializedName("title")
    val title: String?,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?,
    @SerializedName("video_url")
    val videoUrl: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(thumbnailUrl)
        writeString(videoUrl)
    }

    companion object CREATOR : Parcelable.Creator<Videos> {
        override fun createFromParcel(source: Parcel): Videos = with(source) {
            Videos(
                title = readString(),
                thumbnailUrl = readString(),
                videoUrl = readString()
            )
        }

        override fun newArray(size: Int): Array<Videos?> {
            return arrayOfNulls(size)
        }
    }
}
