/*
 * Holds a name and url pair that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. Both values may be null.
 */
package com.ixnonix.ihf.data.models.terms_conditions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TermsConditions(
    @SerializedName("name") val name: String?,
    @SerializedName("url") val url: String?
):Parcelable{
    /**
     * Reads name first and then url, the same order writeToParcel writes them. A null written for
     * either one reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework finds this object by its CREATOR name when unparceling. newArray only
     * allocates null slots.
     */
    companion object CREATOR : Parcelable.Creator<TermsConditions> {
      override  fun createFromParcel(parcel: Parcel): TermsConditions {
            return TermsConditions(parcel)
        }

      override  fun newArray(size: Int): Array<TermsConditions?> {
            return arrayOfNulls(size)
        }
    }
}
