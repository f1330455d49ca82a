/*
 * Carries two nullable team scores around an Int and makes them parcelable. There is no Parcel
 * constructor, so the CREATOR reads the fields inline.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

data class TwoTeamsResult(
    var teamAScore: String?, var icon: Int, var teamBScore: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(teamAScore)
        writeInt(icon)
        writeString(teamBScore)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TwoTeamsResult> = object : Parcelable.Creator<TwoTeamsResult> {
            // Kotlin evaluates the arguments left to right, which matches the write order of
            // string, int, string.
            override fun createFromParcel(source: Parcel): TwoTeamsResult =
                TwoTeamsResult(source.readString(), source.readInt(), source.readString())
            override fun newArray(size: Int): Array<TwoTeamsResult?> = arrayOfNulls(size)
        }
    }
}
