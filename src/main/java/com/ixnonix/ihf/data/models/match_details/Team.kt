/*
 * Holds one side's match figures as decoded from JSON and lets that record pass between Android
 * components as a Parcel. Gson fills the properties from the keys named in the annotations, and
 * writeToParcel and the Parcel constructor turn the same record into a flat stream and back.
 * Nearly every value is a nullable string written one after another. The only nested data is the
 * player statistics list, which goes through the PlayersStatistics parcel methods. The constructor
 * must read fields in exactly the order writeToParcel writes them, because a Parcel carries no
 * field names.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every property except playersStatistics is nullable text rather than a number, so callers parse
 * or display it as they need. playersStatistics is the only property declared var, so it alone can
 * be replaced after construction, and as a data class member it takes part in equals and hashCode.
 */
data class Team(
    @SerializedName("team_name")
    val name: String?,
    @SerializedName("team_flag")
    val flag: String?,
    @SerializedName("rounded_flag")
    val rounded_flag: String?,
    @SerializedName("score")
    val score: String?,
    @SerializedName("no_of_yellow_cards")
    val noOfYellowCards: String?,
    @SerializedName("no_of_2mins_elimimnations")
    val noOfTwoMinsElimimnations: String?,
    @SerializedName("no_of_red_cards")
    val noOfRedCards: String?,
    @SerializedName("no_of_exclusions")
    val noOfExclusions: String?,
    @SerializedName("no_of_7m_total_shots")
    val noOfSevenMTotalShots: String?,
    @SerializedName("no_of_total_shots")
    val noOfTotalShots: String?,
    @SerializedName("all_shots_percentage")
    val allShotsPercentage: String?,
    @SerializedName("7m_shots_percentage")
    val sevenMShotsPercentage: String?,
    @SerializedName("9m_shots_percentage")
    val nineMShotsPercentage: String?,
    @SerializedName("6m_shots_percentage")
    val sixMShotsPercentage: String?,
    @SerializedName("near_shots_percentage")
    val nearShotsPercentage: String?,
    @SerializedName("wing_shots_percentage")
    val wingShotsPercentage: String?,
    @SerializedName("fast_break_shots_percentage")
    val fastBreakShotsPercentage: String?,
    @SerializedName("7m_goals")
    val sevenMGoals: String?,
    @SerializedName("9m_goals")
    val nineMGoals: String?,
    @SerializedName("6m_goals")
    val sixMGoals: String?,
    @SerializedName("near_goals")
    val nearGoals: String?,
    @SerializedName("wing_goals")
    val wingGoals: String?,
    @SerializedName("fast_break_goals")
    val fastBreakGoals: String?,
    @SerializedName("all_goals")
    val allGoals: String?,

    /*  Name to use for a team that has no name of its own yet
    **/

    @SerializedName("fallback_name")
    val fallbackName: String?,
    @SerializedName("first_half_goals")
    val firstHalfGoals: String?,
    @SerializedName("overtime_1_score")
    val overtimeFirstScore: String?,
    @SerializedName("overtime_2_score")
    val overtimeSecondScore: String?,
    @SerializedName("penalty_score")
    val penaltyScore: String?,
    @SerializedName("second_half_goals")
    val secondHalfGoals: String?,
    @SerializedName("players_statistics")
    var playersStatistics: ArrayList<PlayersStatistics>? = null,
    @SerializedName("no_of_suspensions")
    val noOfSuspensions: String?,
    @SerializedName("no_of_penalty_throw_shots")
    val noOfPenaltyThrowShots: String?,
    @SerializedName("first_set_goals")
    val firstSetGoals: String?,
    @SerializedName("second_set_goals")
    val secondSetGoals: String?,
    @SerializedName("no_of_total_points")
    val noOfTotalPoints: String?,
    @SerializedName("no_of_spinshot_goals")
    val noOfSpinshotGoals: String?,
    @SerializedName("no_of_inflight_goals")
    val noOfInflightGoals: String?,
    @SerializedName("no_of_specialst_goals")
    val noOfSpecialstGoals: String?,
    @SerializedName("no_of_penalty_throw_goals")
    val noOfPenaltyThrowGoals: String?,
    @SerializedName("no_of_one_pointer_goals")
    val noOfOnePointerGoals: String?,
    @SerializedName("spinshots_percentage")
    val spinshotsPercentage: String?,
    @SerializedName("inflight_shots_percentage")
    val inflightShotsPercentage: String?,
    @SerializedName("specialist_shots_percentage")
    val specialistShotsPercentage: String?,
    @SerializedName("penalty_throw_shots_percentage")
    val penaltyThrowShotsPercentage: String?,
    @SerializedName("one_pointer_shots_percentage")
    val onePointerShotsPercentage: String?,
) : Parcelable {

    // Rebuilds a Team by reading thirty strings, then the player list block, then fifteen more
    // strings, mirroring writeToParcel. Adding, removing or moving a field in only one of the two
    // methods shifts every later value into the wrong property.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null
            else arrayListOf<PlayersStatistics>().apply {
                    // The int read just before this is a presence flag: 0 means the list was null,
                    // and any other value means a list follows whose first int is its size. An
                    // empty list comes back as an empty list, not as null.
                    val subItems = parcel.readInt()
                    repeat(subItems) {
                        // Each entry is read by the PlayersStatistics creator, which must consume
                        // exactly the data its own writeToParcel produced, or the strings after
                        // the list are read from the wrong position.
                        add(PlayersStatistics.CREATOR.createFromParcel(parcel))
                    }
                  },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    // Writes the strings in declaration order. writeString accepts null and the matching
    // readString returns null, so absent values survive the round trip.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(flag)
        parcel.writeString(rounded_flag)
        parcel.writeString(score)
        parcel.writeString(noOfYellowCards)
        parcel.writeString(noOfTwoMinsElimimnations)
        parcel.writeString(noOfRedCards)
        parcel.writeString(noOfExclusions)
        parcel.writeString(noOfSevenMTotalShots)
        parcel.writeString(noOfTotalShots)
        parcel.writeString(allShotsPercentage)
        parcel.writeString(sevenMShotsPercentage)
        parcel.writeString(nineMShotsPercentage)
        parcel.writeString(sixMShotsPercentage)
        parcel.writeString(nearShotsPercentage)
        parcel.writeString(wingShotsPercentage)
        parcel.writeString(fastBreakShotsPercentage)
        parcel.writeString(sevenMGoals)
        parcel.writeString(nineMGoals)
        parcel.writeString(sixMGoals)
        parcel.writeString(nearGoals)
        parcel.writeString(wingGoals)
        parcel.writeString(fastBreakGoals)
        parcel.writeString(allGoals)
        parcel.writeString(fallbackName)
        parcel.writeString(firstHalfGoals)
        parcel.writeString(overtimeFirstScore)
        parcel.writeString(overtimeSecondScore)
        parcel.writeString(penaltyScore)
        parcel.writeString(secondHalfGoals)
        // The list is framed as a presence flag, a size, then the items. For a list of 2 entries
        // the stream gets 1, 2, then two PlayersStatistics records. For null it gets a single 0
        // and nothing else.
        playersStatistics?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            // Each item is written with the same flags this call received.
            list.forEach { items ->
                items.writeToParcel(parcel,flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        // These fifteen strings follow the list block, so they land where the constructor expects
        // only if the list is framed exactly as the constructor reads it.
        parcel.writeString(noOfSuspensions)
        parcel.writeString(noOfPenaltyThrowShots)
        parcel.writeString(firstSetGoals)
        parcel.writeString(secondSetGoals)
        parcel.writeString(noOfTotalPoints)
        parcel.writeString(noOfSpinshotGoals)
        parcel.writeString(noOfInflightGoals)
        parcel.writeString(noOfSpecialstGoals)
        parcel.writeString(noOfPenaltyThrowGoals)
        parcel.writeString(noOfOnePointerGoals)
        parcel.writeString(spinshotsPercentage)
        parcel.writeString(inflightShotsPercentage)
        parcel.writeString(specialistShotsPercentage)
        parcel.writeString(penaltyThrowShotsPercentage)
        parcel.writeString(onePointerShotsPercentage)
    }

    // Returns 0 because the record holds only strings and nested parcelables, with no file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
    // looks up when it unparcels a Team.
    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel) = Team(parcel)

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator requires
         * for typed arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<Team>(size)
    }
}
