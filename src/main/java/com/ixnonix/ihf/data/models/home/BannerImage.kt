/*
 * Holds one banner image address, read from the "img_url" JSON key, and makes it Parcelable so it
 * can be passed between Android components.
 */
package com.ixnonix.ihf.data.models.home

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BannerImage(
    @SerializedName("img_url")
    val imgUrl: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The single string is written here and read back in createFromParcel, and a null
            // imgUrl survives the round trip.
            writeString(imgUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerImage> {
        override fun createFromParcel(parcel: Parcel): BannerImage {
            return BannerImage(parcel.readString())
        }

        override fun newArray(size: Int): Array<BannerImage?> {
            return arrayOfNulls(size)
        }
    }
}
