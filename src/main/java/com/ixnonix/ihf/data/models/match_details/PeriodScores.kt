/*
 * Holds one period's name and both teams' scores as strings, parsed from snake_case JSON keys. It
 * round-trips through a Parcel using a secondary constructor that reads fields in the order they
 * were written.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PeriodScores(
    @SerializedName("period_name") val periodName: String,
    @SerializedName("team_a_score") val teamAScore: String?,
    @SerializedName("team_b_score") val teamBScore: String?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(periodName)
        writeString(teamAScore)
        writeString(teamBScore)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PeriodScores> = object : Parcelable.Creator<PeriodScores> {
            override fun createFromParcel(source: Parcel): PeriodScores = PeriodScores(source)
            override fun newArray(size: Int): Array<PeriodScores?> = arrayOfNulls(size)
        }
    }
}
