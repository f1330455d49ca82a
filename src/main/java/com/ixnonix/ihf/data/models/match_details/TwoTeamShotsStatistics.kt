/*
 * Holds two nullable per-team strings with an Int between them and makes them parcelable. The
 * Parcel constructor and writeToParcel must keep the same order of string, int, string, or the
 * fields read back shifted.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

data class TwoTeamShotsStatistics (var teamAStatistic: String?,var title: Int,var teamBStatistic: String?) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt(),
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * Either string may be null; writeString records the null so that readString returns null
     * again.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(teamAStatistic)
        writeInt(title)
        writeString(teamBStatistic)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TwoTeamShotsStatistics> = object : Parcelable.Creator<TwoTeamShotsStatistics> {
            override fun createFromParcel(source: Parcel): TwoTeamShotsStatistics = TwoTeamShotsStatistics(source)
            override fun newArray(size: Int): Array<TwoTeamShotsStatistics?> = arrayOfNulls(size)
        }
    }
}
