/*
 * Holds one favorite team entry, filled by Gson and sent in a Parcel as four strings followed by
 * the selection flag as an int.
 */
package com.ixnonix.ihf.data.models.favorite

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts either imflagURL or flagURL as the JSON key for the imflagURL field.
 */
data class FavoriteTeam(
    @SerializedName("id")
    val id: String,
    @SerializedName(value = "imflagURL", alternate = ["flagURL"])
    val imflagURL: String,
    @SerializedName("rounded_flag")
    val rounded_flag: String,
    @SerializedName("name")
    val name: String,
    var isSelected: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(imflagURL)
        parcel.writeString(rounded_flag)
        parcel.writeString(name)
        // Stored as 1 or 0, and createFromParcel reads any nonzero value back as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    class Creator : Parcelable.Creator<FavoriteTeam> {
        override fun createFromParcel(parcel: Parcel): FavoriteTeam {
            // Reading order must mirror writeToParcel. A null string causes a NullPointerException
            // through !!.
            return FavoriteTeam(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FavoriteTeam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteTeam> = Creator()
    }
}
