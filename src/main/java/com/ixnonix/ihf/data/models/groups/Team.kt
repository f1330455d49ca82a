/*
 * Holds one row of a group standings table and makes it Parcelable, so a Groups object can be
 * passed between screens together with its teams. The three strings are written and read in the
 * same order, followed inline by the TeamStats fields. Groups calls Team.CREATOR once for each
 * team it unparcels.
 */
package com.ixnonix.ihf.data.models.groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A team in a group standings table with its row of statistics.
 */
data class Team(
    @SerializedName("team_name")
    val teamName: String?,
    @SerializedName("team_flag")
    val flagUrl: String?,
    @SerializedName("rounded_flag")
    val rounded_flag: String?,
    @SerializedName("team_stats")
    val teamStats: TeamStats
) : Parcelable {

    /**
     * teamStats is non-null, so it is rebuilt from the parcel right after the three strings, with
     * no presence marker to check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        TeamStats.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teamName)
        parcel.writeString(flagUrl)
        parcel.writeString(rounded_flag)
        // Written inline, so the reader calls TeamStats.CREATOR directly.
        teamStats.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team {
            return Team(parcel)
        }

        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }
}
