/*
 * Holds one statistic for team A and team B as strings, with an Int title and a Float total, and
 * parcels it in the order string, int, string, float.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

data class TwoTeamGoalsStatistics(
    var teamAStatistic: String?,
    var title : Int,
    var teamBStatistic: String?,
    var total : Float
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(teamAStatistic)
        dest.writeInt(title)
        dest.writeString(teamBStatistic)
        dest.writeFloat(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TwoTeamGoalsStatistics> {
            // Each read must match the write above it in type and order. Since all properties are
            // var, equality and the hash code change if one of them is reassigned.
            override fun createFromParcel(source: Parcel) = TwoTeamGoalsStatistics(
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readFloat()
            )

            override fun newArray(size: Int) = arrayOfNulls<TwoTeamGoalsStatistics>(size)
        }
    }

}
