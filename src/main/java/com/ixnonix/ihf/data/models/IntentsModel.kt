/*
 * Packs a category, a type, an extras Bundle and int flags into one Parcelable value; flags
 * defaults to NO_FLAG (-1) when it is not given.
 */
package com.ixnonix.ihf.data.models

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class IntentsModel(
    val category: String? = null,
    val type: String? = null,
    val extras: Bundle? = null,
    val flags: Int = NO_FLAG
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes: two strings, then the Bundle, then the flags
     * int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readBundle(),
        parcel.readInt()
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category)
        parcel.writeString(type)
        parcel.writeBundle(extras)
        // this.flags is the property; the bare name flags here is the method's own parameter.
        parcel.writeInt(this.flags)
    }

    companion object CREATOR : Parcelable.Creator<IntentsModel> {
        const val NO_FLAG = -1

        override fun createFromParcel(parcel: Parcel): IntentsModel {
            return IntentsModel(parcel)
        }

        override fun newArray(size: Int): Array<IntentsModel?> {
            return arrayOfNulls(size)
        }
    }
}
