/*
 * Holds the full details of one match as read from JSON through Gson's @SerializedName keys, and
 * carries that object between Android components as a Parcelable. Most fields are fixed at
 * creation. results, shotsStatistics, goalsStatistics, downloadsList, tabsAdded and
 * serviceRefreshed have no JSON key and are var, so other code can fill or change them after
 * parsing. writeToParcel and the private Parcel constructor must stay in the same field order,
 * because a Parcel is read back strictly in sequence. CREATOR is the entry point Android uses to
 * rebuild the object.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every non-null String here is read back with readString()!!, so writing null into one of them
 * makes unparcelling throw a NullPointerException.
 */
data class MatchDetailsResult(
    @SerializedName("match_id")
    val matchId: String,
    @SerializedName("match_type")
    val matchType: String?,
    @SerializedName("match_media_album_id")
    val matchMediaAlbumId: String?,
    @SerializedName("live_streaming_url")
    val liveStreamingUrl: String,
    @SerializedName("number")
    val number: Int,
    @SerializedName("match_date")
    val matchDate: String,
    @SerializedName("local_time")
    val localTime: String,
    @SerializedName("gmt_time")
    val gmtTime: String,
    @SerializedName("match_status")
    val matchStatus: String,
    @SerializedName("match_status_key")
    val matchStatusKey: String,
    @SerializedName("round_name")
    val roundName: String,
    @SerializedName("group_name")
    val groupName: String,
    @SerializedName("match_period")
    val matchPeriod: String,
    @SerializedName("current_minute")
    val currentMinute: String?,
    @SerializedName("period_scores")
    val periodScores: ArrayList<PeriodScores>,
    @SerializedName("venue_name")
    val venueName: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("is_players_voting_active")
    val isPlayersVotingActive: Boolean,
    @SerializedName("referees_names")
    val refereesNames: ArrayList<String>,
    @SerializedName("team_a")
    val teamA: Team,
    @SerializedName("team_b")
    val teamB: Team,
    @SerializedName("team_winner")
    val teamWinner: String,
    @SerializedName("downloads")
    val downloads: Downloads?,
    @SerializedName("play_to_play")
    val playToPlay: ArrayList<PlayToPlay>,
    var results: ArrayList<TwoTeamsResult>,
    var shotsStatistics: ArrayList<TwoTeamShotsStatistics>,
    var goalsStatistics: ArrayList<TwoTeamGoalsStatistics>,
    var downloadsList: ArrayList<DownloadFile>?,
    var tabsAdded: Boolean = false,
    var serviceRefreshed: Boolean = false
) : Parcelable {

    // Both "E" and "F" count as finished, and the four status checks below test matchStatusKey
    // only, so any other key leaves all of them false.
    val isFinished: Boolean
        get() = matchStatusKey == "E" || matchStatusKey == "F"

    val isRunning: Boolean
        get() = matchStatusKey == "S"

    val isComingUp: Boolean
        get() = matchStatusKey == "B"

    val isNotStarted: Boolean
        get() = matchStatusKey == "N"

    val isBeachMatch: Boolean
        get() = matchType == "beach"

    // Each read pulls the next value from the parcel, so the argument order here is the wire
    // format defined by writeToParcel.
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        arrayListOf<PeriodScores>().apply {
            // The range bound is evaluated once, so the count is read once before the elements. A
            // stored 2 reads exactly two PeriodScores.
            for (i in 0 until parcel.readInt()) {
                add(PeriodScores.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.createStringArrayList()!!,
        Team.CREATOR.createFromParcel(parcel),
        Team.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Downloads.CREATOR.createFromParcel(parcel),
        arrayListOf<PlayToPlay>().apply {
            for (i in 0 until parcel.readInt()) {
                add(PlayToPlay.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<TwoTeamsResult>().apply {
            for (i in 0 until parcel.readInt()) {
                add(TwoTeamsResult.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<TwoTeamShotsStatistics>().apply {
            for (i in 0 until parcel.readInt()) {
                add(TwoTeamShotsStatistics.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<TwoTeamGoalsStatistics>().apply {
            for (i in 0 until parcel.readInt()) {
                add(TwoTeamGoalsStatistics.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else arrayListOf<DownloadFile>().apply {
            for (i in 0 until parcel.readInt()) {
                add(DownloadFile.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    // Lists go out as a size followed by each element written inline. Nullable objects get a 1 or
    // 0 presence flag first. Booleans are stored as 1 or 0 ints.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(matchId)
        parcel.writeString(matchType)
        parcel.writeString(matchMediaAlbumId)
        parcel.writeString(liveStreamingUrl)
        parcel.writeInt(number)
        parcel.writeString(matchDate)
        parcel.writeString(localTime)
        parcel.writeString(gmtTime)
        parcel.writeString(matchStatus)
        parcel.writeString(matchStatusKey)
        parcel.writeString(roundName)
        parcel.writeString(groupName)
        parcel.writeString(matchPeriod)
        parcel.writeString(currentMinute)
        parcel.writeInt(periodScores.size)
        periodScores.forEach { periodScores ->
            periodScores.writeToParcel(parcel, flags)
        }
        parcel.writeString(venueName)
        parcel.writeString(city)
        parcel.writeInt(if (isPlayersVotingActive) 1 else 0)
        // This pairs with createStringArrayList on the read side.
        parcel.writeStringList(refereesNames)
        // The teams are written with no presence flag, since both are non-null and the constructor
        // always reads two Team records.
        teamA.writeToParcel(parcel, flags)
        teamB.writeToParcel(parcel, flags)
        parcel.writeString(teamWinner)
        // The flag lets the reader tell whether a Downloads record follows.
        if (downloads == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            downloads.writeToParcel(parcel, flags)
        }
        parcel.writeInt(playToPlay.size)
        playToPlay.forEach { playToPlay ->
            playToPlay.writeToParcel(parcel, flags)
        }
        parcel.writeInt(results.size)
        results.forEach { twoTeamsResult ->
            twoTeamsResult.writeToParcel(parcel, flags)
        }
        parcel.writeInt(shotsStatistics.size)
        shotsStatistics.forEach { twoTeamShotsStatistics ->
            twoTeamShotsStatistics.writeToParcel(parcel, flags)
        }
        parcel.writeInt(goalsStatistics.size)
        goalsStatistics.forEach { twoTeamGoalsStatistics ->
            twoTeamGoalsStatistics.writeToParcel(parcel, flags)
        }
        // When the list is null, only the 0 flag is written and no count, so the reader must check
        // the flag before reading a size.
        if (downloadsList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(downloadsList!!.size)
            downloadsList!!.forEach { downloadFile ->
                downloadFile.writeToParcel(parcel, flags)
            }
        }
        // tabsAdded and serviceRefreshed travel with the object, so a rebuilt copy keeps the state
        // other code set on it.
        parcel.writeInt(if (tabsAdded) 1 else 0)
        parcel.writeInt(if (serviceRefreshed) 1 else 0)
    }

    // Returns 0 because none of the contents is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MatchDetailsResult> {
        override fun createFromParcel(parcel: Parcel): MatchDetailsResult {
            return MatchDetailsResult(parcel)
        }

        override fun newArray(size: Int): Array<MatchDetailsResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchDetailsResult> = Creator()
    }
}
