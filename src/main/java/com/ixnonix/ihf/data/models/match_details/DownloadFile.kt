/*
 * Pairs a download name with its URL and flattens both into a Parcel, so the pair can travel in an
 * Intent or Bundle.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

data class DownloadFile(
    val name:String, val url:String
):Parcelable{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
    }

    override fun describeContents(): Int =0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadFile> = object : Parcelable.Creator<DownloadFile> {
            override fun createFromParcel(parcel: Parcel): DownloadFile =
                DownloadFile(parcel.readString()!!,parcel.readString()!!)

            override fun newArray(size: Int): Array<DownloadFile?> = arrayOfNulls(size)
        }
    }

}
