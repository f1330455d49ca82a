/*
 * Holds the user's account data from the login and profile responses and makes it Parcelable, so
 * it can travel between screens alone or inside ProfileResponse. writeToParcel and the Parcel
 * constructor walk the eleven fields in declaration order, and the nullable strings go as they
 * are. The country is written inline by Country.writeToParcel and read by Country.CREATOR, so its
 * own field order is part of this format too.
 */
package com.ixnonix.ihf.data.models.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.data.models.countries.Country

/**
 * The user's account data, inside the login result and the profile. The JSON names are the ones
 * the registration and profile forms send.
 */
data class UserModel(
    @SerializedName("userID")
    val uId: String? = null,
    @SerializedName("username")
    val userName: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("mobileNum")
    val mobileNumber: String? = null,
    @SerializedName("tshirtSize")
    val tshirtSize: String? = null,
    @SerializedName("subscribeToNewsLetter")
    val subscribeToNewsLetter: Boolean? = null,
    @SerializedName("profilePicURL")
    val profilePicURL: String? = null,
    @SerializedName("country")
    val country: Country? = null
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; the newsletter flag and the
     * country are each preceded by a presence marker.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uId)
        parcel.writeString(userName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(address)
        parcel.writeString(mobileNumber)
        parcel.writeString(tshirtSize)
        // A nullable Boolean takes two ints: the marker, then 1 or 0 for the value. For example,
        // null writes 0 only, true writes 1 then 1, and false writes 1 then 0.
        if (subscribeToNewsLetter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (subscribeToNewsLetter) 1 else 0)
        }
        parcel.writeString(profilePicURL)
        // For a missing country only the 0 marker is written, so the reader knows not to call
        // Country.CREATOR on data that is not there.
        if (country == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            country.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserModel> {
        override fun createFromParcel(parcel: Parcel): UserModel {
            return UserModel(parcel)
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }
}
