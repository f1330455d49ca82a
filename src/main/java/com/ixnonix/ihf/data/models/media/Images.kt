/*
 * Wraps a single image URL, parsed by Gson from img_url and passed through a Parcel as one string.
 */
package com.ixnonix.ihf.data.models.media

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Images(
    @SerializedName("img_url")
    val imgUrl: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imgUrl)
    }

    companion object CREATOR : Parcelable.Creator<Images> {
        override fun createFromParcel(source: Parcel): Images = with(source) {
            // The !! throws if a null URL was written, since imgUrl is non-null.
            Images(
                imgUrl = readString()!!
            )
        }

        override fun newArray(size: Int): Array<Images?> {
            return arrayOfNulls(size)
        }
    }
}
