/*
 * Holds a player's id, name and number as Gson fills them from the annotated JSON keys, and lets
 * Android pass it between components as a Parcelable by writing and reading the three strings in
 * one fixed order.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Player(
    @SerializedName(value = "id")
    val id : String,
    @SerializedName(value = "name")
    val name : String?,
    @SerializedName(value = "number")
    val number: String?

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Player> {
            // The !! makes a parcel whose id was written as null throw here instead of building a
            // Player.
            override fun createFromParcel(source: Parcel) = Player(
                source.readString()!!,
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Player>(size)
        }
    }

}
