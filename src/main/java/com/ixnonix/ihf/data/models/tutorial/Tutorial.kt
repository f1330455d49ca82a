package com.ixnonix.ihf.data.models.tutorial

import android.os.Parcel
import android.os.Parcelable

/**
 * One page of the tutorial: string resources of its title and description and the drawable shown.
 * shake and autoRedirectToNext change while the page is used; isInteractive marks the page the user
 * has to act on before moving on.
 */
data class Tutorial(
    val title: Int = 0,
    val description: Int = 0,
    val firstImage: Int = 0,
    var shake: Boolean = false,
    var autoRedirectToNext: Boolean = true,
    val isInteractive: Boolean = false
) : Parcelable {

    /**
     * Reads three resource ints, then the three flags as ints, in writeToParcel order. Any
     * non-zero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeInt(firstImage)
        // shake and autoRedirectToNext are parceled with their current values, so a restored page
        // keeps its state rather than the defaults.
        parcel.writeInt(if (shake) 1 else 0)
        parcel.writeInt(if (autoRedirectToNext) 1 else 0)
        parcel.writeInt(if (isInteractive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tutorial> {
        override fun createFromParcel(parcel: Parcel): Tutorial {
            return Tutorial(parcel)
        }

        override fun newArray(size: Int): Array<Tutorial?> {
            return arrayOfNulls(size)
        }
    }
}
