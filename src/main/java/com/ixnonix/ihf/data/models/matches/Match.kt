/*
 * Models one match, filled by Gson from the JSON keys in the SerializedName annotations, and lets
 * it travel through an Android Parcel. writeToParcel writes the seventeen strings in declaration
 * order and then hands off to both teams. The Parcel constructor reads them back in exactly that
 * order, so the two lists must always change together. The status helpers classify the match only
 * by comparing matchStatusKey with fixed letters.
 */
package com.ixnonix.ihf.data.models.matches

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Match(
    @SerializedName("match_id") val matchId: String?,

    @SerializedName("match_date") val matchDate: String,

    @SerializedName("local_time") val localTime: String,

    @SerializedName("gmt_time") val gmtTime: String,

    @SerializedName("match_formatted_date") val matchFormattedDate: String,

    @SerializedName("stage_id") val stageId: String,

    @SerializedName("stage_name") val stageName: String,

    @SerializedName("round_id") val roundId: String,

    @SerializedName("round_name") val roundName: String?,

    @SerializedName("group_id") val groupId: String,

    @SerializedName("group_name") val groupName: String,

    @SerializedName("venue_name") val venueName: String,

    @SerializedName("city") val city: String,

    @SerializedName("match_status") val matchStatus: String,

    @SerializedName("match_status_key") val matchStatusKey: String?,

    @SerializedName("match_period") val matchPeriod: String?,

    @SerializedName("current_minute") val currentMinute: String?,

    @SerializedName("team_a") val teamA: Team,

    @SerializedName("team_b") val teamB: Team

) : Parcelable
{
    // Reads the values in the order writeToParcel writes them. The five nullable fields take
    // readString as it is. Every other string is asserted with !!, so a null read into one of
    // those throws NullPointerException. The two Team.CREATOR calls read teamA first and then
    // teamB.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        Team.CREATOR.createFromParcel(parcel),
        Team.CREATOR.createFromParcel(parcel)) {
    }

    // Both teams are written last, with the same flags. Their byte layout belongs to Team, so
    // Match relies only on Team reading back exactly what it writes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(matchId)
        parcel.writeString(matchDate)
        parcel.writeString(localTime)
        parcel.writeString(gmtTime)
        parcel.writeString(matchFormattedDate)
        parcel.writeString(stageId)
        parcel.writeString(stageName)
        parcel.writeString(roundId)
        parcel.writeString(roundName)
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeString(venueName)
        parcel.writeString(city)
        parcel.writeString(matchStatus)
        parcel.writeString(matchStatusKey)
        parcel.writeString(matchPeriod)
        parcel.writeString(currentMinute)
        teamA.writeToParcel(parcel, flags)
        teamB.writeToParcel(parcel, flags)
    }

    // True for the key "E" or "F". When the key is null, this and the next three helpers all
    // return false; isStatusNull is the only one that reports that case.
    fun isFinished() = (matchStatusKey == "E" || matchStatusKey == "F")
    fun isRunning() = matchStatusKey == "S"
    fun isComingUp() = matchStatusKey == "B"
    fun isNotStarted() = matchStatusKey == "N"
    fun isStatusNull() = matchStatusKey == null

    // Returning 0 declares that the parcel carries no special objects, such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The Parcelable contract requires this creator. newArray returns an array of nulls, which the
    // framework fills in itself.
    companion object CREATOR : Parcelable.Creator<Match> {
        override fun createFromParcel(parcel: Parcel): Match {
            return Match(parcel)
        }

        override fun newArray(size: Int): Array<Match?> {
            return arrayOfNulls(size)
        }
    }
}
