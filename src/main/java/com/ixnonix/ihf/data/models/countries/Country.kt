package com.ixnonix.ihf.data.models.countries

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A country of the lookup list, also the country inside a user's profile. The lookup sends the id
 * as "countryID" like the registration form; "id" is accepted as well.
 */
data class Country(
    @SerializedName(value = "countryID", alternate = ["id"])
    val id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("flag")
    val flag: String?,
    @SerializedName("rounded_flag")
    val rounded_flag: String?
) : Parcelable {

    /**
     * Same value as id, under the name the profile screens read.
     */
    val countryID: String?
        get() = id

    /**
     * Reads id, name, flag and rounded_flag in that order, matching writeToParcel. Swapping two
     * reads gives no error; the values silently land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * UserModel writes a Country inline through this method, so these four strings also form part
     * of the user's parcel layout.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(flag)
        parcel.writeString(rounded_flag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(parcel)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
