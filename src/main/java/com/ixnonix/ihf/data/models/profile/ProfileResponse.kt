/*
 * Wraps the user returned by the profile calls and makes it Parcelable by delegating entirely to
 * UserModel. writeToParcel writes the user's fields with no framing of its own, and the Parcel
 * constructor reads them back with UserModel.CREATOR.
 */
package com.ixnonix.ihf.data.models.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.data.models.user.UserModel

/**
 * Result of the profile and profile update calls; passed to the edit screen in its arguments.
 */
data class ProfileResponse(
    @SerializedName("user")
    val userObj: UserModel
) : Parcelable {

    /**
     * userObj is non-null, so no presence marker comes before it.
     */
    constructor(parcel: Parcel) : this(UserModel.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userObj.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileResponse> {
        override fun createFromParcel(parcel: Parcel): ProfileResponse {
            return ProfileResponse(parcel)
        }

        override fun newArray(size: Int): Array<ProfileResponse?> {
            return arrayOfNulls(size)
        }
    }
}
