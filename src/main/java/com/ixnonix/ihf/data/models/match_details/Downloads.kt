/*
 * Maps four optional PDF links from the JSON keys PDF_FTR, PDF_MTR, PDF_OMR and PDF_PBP and makes
 * them Parcelable.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Downloads(
    @SerializedName("PDF_FTR") val ftr: String?,
    @SerializedName("PDF_MTR") val mtr: String?,
    @SerializedName("PDF_OMR") val omr: String?,
    @SerializedName("PDF_PBP") val pbp: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order fixes the parcel layout: createFromParcel reads the four strings by position,
        // so reordering these writes or the constructor parameters without changing both silently
        // swaps the links.
        dest.writeString(ftr)
        dest.writeString(mtr)
        dest.writeString(omr)
        dest.writeString(pbp)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Downloads> = object : Parcelable.Creator<Downloads> {
            override fun createFromParcel(source: Parcel): Downloads =
                Downloads(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )

            override fun newArray(size: Int): Array<Downloads?> = arrayOfNulls(size)
        }
    }
}
