/*
 * Holds one team's details as parsed from JSON, with each property bound to a snake_case key
 * through Gson's SerializedName, and lets the object travel inside Android Parcels. writeToParcel
 * writes the fields in constructor order, and Creator.createFromParcel reads them back in that
 * same order, so the two must change together. The player list is written as a count followed by
 * each player, using Player's own parcel code.
 */
package com.ixnonix.ihf.data.models.teams

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TeamsDetailsModel(
    @SerializedName("team_name") val teamName: String,
    @SerializedName("coach_name") val coachName: String,
    @SerializedName("team_description") val teamDescription: String,
    @SerializedName("country_abbreviation") val countryAbbreviation: String,
    @SerializedName("federation_logo") val federationLogo: String,
    @SerializedName("member_federation") val memberFederation: String,
    @SerializedName("players")
    val players: ArrayList<Player>,
    @SerializedName("team_flag") val teamFlag: String,
    @SerializedName("rounded_flag") val roundedFlag: String? = null,
    @SerializedName("team_img") val teamImg: String,
    @SerializedName("team_roster") val teamRoster: String,
    @SerializedName("team_statistics") val teamStatistics: String,
    @SerializedName("world_ranking") val worldRanking: Any?,
    @SerializedName("team_provisional") val teamProvisional: String?
):Parcelable{
    companion object {
        /**
         * Android looks for a static CREATOR field; JvmField exposes it as a plain Java static
         * rather than a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TeamsDetailsModel> = Creator()
    }

    class Creator : Parcelable.Creator<TeamsDetailsModel> {
        override fun createFromParcel(parcel: Parcel): TeamsDetailsModel {
            // Arguments follow constructor order. roundedFlag and teamProvisional are read without
            // !! because they alone may be null, and worldRanking uses readValue because its type
            // is open.
            return TeamsDetailsModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                run {
                    // Reads the count that writeToParcel stored, then calls Player.CREATOR that
                    // many times; for example, a count of 3 reads three consecutive player
                    // records.
                    val size = parcel.readInt()
                    ArrayList<Player>(size).apply {
                        for (i in 0 until size) {
                            add(Player.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readValue(TeamsDetailsModel::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TeamsDetailsModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teamName)
        parcel.writeString(coachName)
        parcel.writeString(teamDescription)
        parcel.writeString(countryAbbreviation)
        parcel.writeString(federationLogo)
        parcel.writeString(memberFederation)
        // The size goes first so the reader knows how many player records follow.
        parcel.writeInt(players.size)
        for (player in players) {
            player.writeToParcel(parcel, flags)
        }
        parcel.writeString(teamFlag)
        parcel.writeString(roundedFlag)
        parcel.writeString(teamImg)
        parcel.writeString(teamRoster)
        parcel.writeString(teamStatistics)
        // writeValue stores a type tag with the value, and readValue uses that tag to rebuild it,
        // null included.
        parcel.writeValue(worldRanking)
        parcel.writeString(teamProvisional)
    }
}
