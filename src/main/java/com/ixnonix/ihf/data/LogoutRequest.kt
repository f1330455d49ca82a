/*
 * Carries a user ID and a device string as a Parcelable data class, and Gson maps the two fields
 * to the JSON keys userID and userDevice.
 */
package com.ixnonix.ihf.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LogoutRequest(@SerializedName("userID")var userId:String?,@SerializedName("userDevice") var userDevice:String?):Parcelable {
    /**
     * Reads both strings in the order writeToParcel writes them, so a null that was written comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(userDevice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogoutRequest> {
        override fun createFromParcel(parcel: Parcel): LogoutRequest {
            return LogoutRequest(parcel)
        }

        override fun newArray(size: Int): Array<LogoutRequest?> {
            return arrayOfNulls(size)
        }
    }
}
