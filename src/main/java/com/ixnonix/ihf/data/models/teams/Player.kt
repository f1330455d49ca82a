/*
 * Holds a player as parsed from the team and voting endpoints and makes it Parcelable so it can be
 * passed between screens. writeToParcel writes the fourteen strings in declaration order, then
 * votingPercentage as a double and voted as an int. The Parcel constructor reads them in exactly
 * that sequence, so adding or moving a field means changing both lists together.
 */
package com.ixnonix.ihf.data.models.teams

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A player of a team, also a candidate of the match voting. Like the other statistics, numbers
 * such as goals, height and weight come as strings; votingPercentage is only set in voting
 * results.
 */
data class Player(
    @SerializedName("id")
    val id: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("number")
    val number: String?,
    @SerializedName("position")
    val position: String?,
    @SerializedName("img")
    val img: String,
    @SerializedName("nationality")
    val nationality: String?,
    @SerializedName("country_flag")
    val countryFlag: String?,
    @SerializedName("rounded_flag")
    val roundedFlag: String?,
    @SerializedName("date_of_birth")
    val dateOfBirth: String?,
    @SerializedName("international_goals")
    val internationalGoals: String?,
    @SerializedName("international_matches")
    val internationalMatches: String?,
    @SerializedName("height")
    val height: String?,
    @SerializedName("weight")
    val weight: String?,
    @SerializedName("voting_percentage")
    val votingPercentage: Double = 0.0,
    var voted: Boolean = false
) : Parcelable {

    /**
     * Whether this device already voted for the player; voted has no serialized name because the
     * app sets it from its cached votes.
     */
    val isVoted: Boolean
        get() = voted

    /**
     * img is non-null in the class, so a null read back for it becomes an empty string; the other
     * strings stay nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(number)
        parcel.writeString(position)
        parcel.writeString(img)
        parcel.writeString(nationality)
        parcel.writeString(countryFlag)
        parcel.writeString(roundedFlag)
        parcel.writeString(dateOfBirth)
        parcel.writeString(internationalGoals)
        parcel.writeString(internationalMatches)
        parcel.writeString(height)
        parcel.writeString(weight)
        // votingPercentage is a plain Double with default 0.0, so it is written without a presence
        // marker.
        parcel.writeDouble(votingPercentage)
        // voted is stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (voted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Player> {
            override fun createFromParcel(parcel: Parcel) = Player(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Player>(size)
        }
    }
}
