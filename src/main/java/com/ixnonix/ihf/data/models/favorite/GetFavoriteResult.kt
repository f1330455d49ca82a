/*
 * Bundles the favorite competitions and teams read by Gson and parcels them by delegating each
 * item to its own writeToParcel and CREATOR. Items are written inline rather than through Parcel's
 * typed-list helpers. So the reader must know each item's type and the number of items in advance,
 * and the size prefixes supply that count.
 */
package com.ixnonix.ihf.data.models.favorite

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetFavoriteResult(
    @SerializedName("competitions")
    val competitionsList: List<FavoriteCompetition>,
    @SerializedName("teamsList")
    val teamsList: List<FavoriteTeam>
):Parcelable{

    // Each list is written as its size followed by the parceled items
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For 2 competitions and 1 team, the parcel holds 2, competition, competition, 1, team,
        // and each item carries its own isSelected flag.
        parcel.writeInt(competitionsList.size)
        for (competition in competitionsList) {
            competition.writeToParcel(parcel, flags)
        }
        parcel.writeInt(teamsList.size)
        for (team in teamsList) {
            team.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetFavoriteResult> {
        override fun createFromParcel(parcel: Parcel): GetFavoriteResult {
            // The count must be read before any item, because items carry no length header of
            // their own.
            val competitionsSize = parcel.readInt()
            val competitionsList = ArrayList<FavoriteCompetition>(competitionsSize)
            repeat(competitionsSize) {
                competitionsList.add(FavoriteCompetition.CREATOR.createFromParcel(parcel))
            }
            val teamsSize = parcel.readInt()
            val teamsList = ArrayList<FavoriteTeam>(teamsSize)
            repeat(teamsSize) {
                // Team reads start only after all competitions have been consumed, so any change
                // to an item's field layout would shift every later read.
                teamsList.add(FavoriteTeam.CREATOR.createFromParcel(parcel))
            }
            return GetFavoriteResult(competitionsList, teamsList)
        }

        override fun newArray(size: Int): Array<GetFavoriteResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFavoriteResult> = Creator()
    }
}
