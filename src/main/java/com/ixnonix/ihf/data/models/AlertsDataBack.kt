/*
 * Carries the details of an alert: its type, a clicked ID, and an optional logo URL, competition
 * ID, competition name and trophy flag, so they can travel in a Parcel. The Parcel constructor and
 * writeToParcel must handle the same sequence: five strings, then the nullable Boolean encoded as
 * one or two ints.
 */
package com.ixnonix.ihf.data.models

import android.os.Parcel
import android.os.Parcelable

data class AlertsDataBack(var alertType: String,
                          var alertsClickedId: String,
                          var logoUrl:String? = null,
                          var competitionID:String? = null,
                          var competitionName:String? = null,
                          val isTrophy:Boolean? = null):Parcelable {
    /**
     * The !! reads rely on the first two strings being non-null, which writeToParcel ensures by
     * writing the non-null properties. For isTrophy, a first int of 0 gives null; otherwise a
     * second int decides, so 1 then 0 yields false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alertType)
        parcel.writeString(alertsClickedId)
        parcel.writeString(logoUrl)
        parcel.writeString(competitionID)
        parcel.writeString(competitionName)
        // A presence flag precedes the value when isTrophy is set
        if (isTrophy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isTrophy) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlertsDataBack> {
        override fun createFromParcel(parcel: Parcel): AlertsDataBack {
            return AlertsDataBack(parcel)
        }

        override fun newArray(size: Int): Array<AlertsDataBack?> {
            return arrayOfNulls(size)
        }
    }
}
