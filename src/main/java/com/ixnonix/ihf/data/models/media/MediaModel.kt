/*
 * Summary of a media item with its date, id, main image URL and title. Gson parses it and a Parcel
 * carries it as four strings in a fixed order.
 */
package com.ixnonix.ihf.data.models.media

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediaModel(
    @SerializedName("date")
    val date: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("main_image_url")
    val mainImageUrl: String,
    @SerializedName("title")
    val title: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(date)
        writeString(id)
        writeString(mainImageUrl)
        writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<MediaModel> {
        override fun createFromParcel(source: Parcel): MediaModel = with(source) {
            // Only mainImageUrl is non-null, so it alone uses !!, which throws if null was
            // written; the other three may read back as null.
            MediaModel(
                date = readString(),
                id = readString(),
                mainImageUrl = readString()!!,
                title = readString()
            )
        }

        override fun newArray(size: Int): Array<MediaModel?> {
            return arrayOfNulls(size)
        }
    }
}
