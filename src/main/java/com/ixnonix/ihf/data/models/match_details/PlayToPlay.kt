/*
 * Models one play-by-play entry with period, event type, minute, team, optional texts and up to
 * two Player values, parsed from JSON and made Parcelable. The strings are written first in
 * declaration order, then each player as a presence flag followed by its own parcel data, and
 * createFromParcel must read them back in exactly this sequence.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlayToPlay(
    @SerializedName("period_name") val periodName: String,
    @SerializedName(value = "type") val type: String,
    @SerializedName(value = "current_period") val currentPeriod: String,
    @SerializedName("minute") val minute: String,
    @SerializedName("team") val team: String,
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("event_desc") val eventDesc: String?,
    @SerializedName("shot_desc") val shotDesc: String?,
    @SerializedName("player1") val player1: Player?,
    @SerializedName("player2") val player2: Player?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(periodName)
        dest.writeString(type)
        dest.writeString(currentPeriod)
        dest.writeString(minute)
        dest.writeString(team)
        dest.writeString(iconUrl)
        dest.writeString(eventDesc)
        dest.writeString(shotDesc)
        // A 0 or 1 flag comes before each player so the reader knows whether Player data follows;
        // without the flag, a missing player1 could not be told apart from player2's data.
        if (player1 == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            player1.writeToParcel(dest, flags)
        }
        if (player2 == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            player2.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayToPlay> = object : Parcelable.Creator<PlayToPlay> {
            override fun createFromParcel(parcel: Parcel): PlayToPlay = PlayToPlay(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) Player.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Player.CREATOR.createFromParcel(parcel) else null
            )

            override fun newArray(size: Int): Array<PlayToPlay?> = arrayOfNulls(size)
        }
    }
}
