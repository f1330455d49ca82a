/*
 * Holds one player's match statistics as strings filled by Gson, plus a set of icon drawable
 * resource ids for rows that show icons instead of player data. The primary constructor carries
 * the twelve statistics, which writeToParcel and CREATOR pass in the same order. The two secondary
 * constructors build rows whose statistics are all empty strings and whose icon fields hold
 * drawable ids.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.R

data class PlayersStatistics(
    @SerializedName(value = "player_name")
    val playerName: String?,
    @SerializedName(value = "player_number")
    val playerNumber: String?,
    @SerializedName(value = "no_of_yellow_cards")
    val noOfYellowCards: String?,
    @SerializedName(value = "no_of_2mins_eliminations")
    val noOfTwoMinsEliminations: String?,
    @SerializedName(value = "no_of_red_cards")
    val noOfRedCards: String?,
    @SerializedName(value = "no_of_exclusions")
    val noOfExclusions: String?,
    @SerializedName(value = "all_shots_percentage")
    val allShotsPercentage: String?,
    @SerializedName(value = "score")
    val score: String?,
    @SerializedName(value = "total_shots")
    val totalShots: String?,
    @SerializedName(value = "position")
    val position: String?,
    @SerializedName(value = "no_of_supspensions")
    val noOfSupspensions: String?,
    @SerializedName(value = "no_of_points")
    val noOfPoints: String?
) : Parcelable {

    /**
     * The icon fields sit outside the primary constructor, so the data class equals, hashCode,
     * toString and copy ignore them, and the parcel does not carry them either. An object read
     * back from a parcel has every icon at 0.
     */
    var yellowCardsIcon = 0
    var twoMinutesEliminationIcon = 0
    var redCardsIcon = 0
    var supspensionsIcon = 0
    var blueCardsIcon = 0
    var scoredShotsPercentageIcon = 0
    var totalShotsIcon = 0
    var totalPointsIcon = 0

    override fun describeContents() = 0

    /**
     * The order here must match the argument order in createFromParcel, because a parcel holds no
     * field names. Swapping two lines would put each of those values into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
        writeString(playerName)
        writeString(playerNumber)
        writeString(noOfYellowCards)
        writeString(noOfTwoMinsEliminations)
        writeString(noOfRedCards)
        writeString(noOfExclusions)
        writeString(allShotsPercentage)
        writeString(score)
        writeString(totalShots)
        writeString(position)
        writeString(noOfSupspensions)
        writeString(noOfPoints)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayersStatistics> {
            override fun createFromParcel(source: Parcel): PlayersStatistics = with(source) {
                PlayersStatistics(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<PlayersStatistics?> = arrayOfNulls(size)
        }
    }

    /**
     * Every parameter has a default, so a call with no arguments uses this constructor. It sets
     * the yellow, two-minute, red, blue, shots-percentage and total-shots drawables, while
     * supspensionsIcon and totalPointsIcon stay 0.
     */
    constructor(yellowCards: Int = R.drawable.yellow_card,
                twoMinutesElimination: Int = R.drawable.two_minutes_elimination,
                redCards: Int = R.drawable.red_card,
                blueCards: Int = R.drawable.blue_card,
                scoredShotsPercentage: Int = R.drawable.shots_percentage,
                totalShots: Int = R.drawable.total_shots) : this("","","","","","","","","","","","") {

        this.yellowCardsIcon = yellowCards
        this.twoMinutesEliminationIcon = twoMinutesElimination
        this.redCardsIcon = redCards
        this.blueCardsIcon = blueCards
        this.scoredShotsPercentageIcon = scoredShotsPercentage
        this.totalShotsIcon = totalShots
    }

    /**
     * The first argument has no default and is stored in supspensionsIcon, while
     * twoMinutesEliminationIcon, yellowCardsIcon and blueCardsIcon stay 0. Any two objects from
     * either secondary constructor compare equal, because all twelve strings are empty.
     */
    constructor(twoMinutesElimination: Int,
                redCards: Int = R.drawable.red_card,
                scoredShotsPercentage: Int = R.drawable.shots_percentage,
                totalShots: Int = R.drawable.total_shots,
                totalPoints: Int = R.drawable.total_points) : this("","","","","","","","","","","","") {
        this.supspensionsIcon = twoMinutesElimination
        this.redCardsIcon = redCards
        this.scoredShotsPercentageIcon = scoredShotsPercentage
        this.totalShotsIcon = totalShots
        this.totalPointsIcon = totalPoints
    }

}
