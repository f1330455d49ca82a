/*
 * Holds one row of statistics for a team or player (the fields carry both country and name data)
 * and moves it through the app in two ways. Gson fills it from JSON using the key in each
 * annotation, and Android's Parcelable machinery copies it between components. writeToParcel
 * flattens the 31 properties into a Parcel in declaration order, and CREATOR rebuilds them through
 * the Parcel constructor, which must read them back in that same order.
 */
package com.ixnonix.ihf.data.models.statistics

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so numeric values such as averages stay as raw text with no
 * parsing here, and a key absent from the JSON leaves its property null.
 */
data class Statistic(
    @SerializedName("all_goals")
    var allGoals: String?,
    @SerializedName("all_shots")
    var allShots: String?,
    @SerializedName("assists")
    var assists: String?,
    @SerializedName("assists_average")
    var assistsAverage: String?,
    @SerializedName("blocks")
    var blocks: String?,
    @SerializedName("blocks_average")
    var blocksAverage: String?,
    @SerializedName("country_flag")
    var countryFlag: String?,
    @SerializedName("country_name")
    var countryName: String?,
    @SerializedName("efficiency")
    var efficiency: String?,
    @SerializedName("field_efficiency")
    var fieldEfficiency: String?,
    @SerializedName("field_goals")
    var fieldGoals: String?,
    @SerializedName("field_saves")
    var fieldSaves: String?,
    @SerializedName("field_shots")
    var fieldShots: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("img")
    var img: String?,
    @SerializedName("7m_efficiency")
    var mEfficiency: String?,
    @SerializedName("7m_goals")
    var sevenMGoals: String?,
    @SerializedName("7m_saves")
    var sevenMSaves: String?,
    @SerializedName("7m_shots")
    var sevenMShots: String?,
    @SerializedName("mp")
    var mp: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("rank")
    var rank: String?,
    @SerializedName("steals")
    var steals: String?,
    @SerializedName("steals_average")
    var stealsAverage: String?,
    @SerializedName("top_defender_blocks_steals")
    var topDefenderBlocksSteals: String?,
    @SerializedName("top_defender_blocks_steals_average")
    var topDefenderBlocksStealsAverage: String?,
    @SerializedName("top_turnovers")
    var topTurnovers: String?,
    @SerializedName("top_turnovers_average")
    var topTurnoversAverage: String?,
    @SerializedName("two_mins_penalty")
    var twoMinsPenalty: String?,
    @SerializedName("two_mins_penalty_average")
    var twoMinsPenaltyAverage: String?,
    @SerializedName("rounded_flag")
    var rounded_flag: String?
) : Parcelable {
    // Reads the 31 strings by position, so the Nth readString call fills the Nth constructor
    // parameter. Its order must match both the property declarations and the write order in
    // writeToParcel. A field added in only one place, or at a different position, shifts every
    // later value into the wrong property without any error, because all of them are Strings.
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
        parcel.readString()
    ) {
    }

    // Null values are written as null and come back as null from readString, so nullable
    // properties survive the round trip.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(allGoals)
        parcel.writeString(allShots)
        parcel.writeString(assists)
        parcel.writeString(assistsAverage)
        parcel.writeString(blocks)
        parcel.writeString(blocksAverage)
        parcel.writeString(countryFlag)
        parcel.writeString(countryName)
        parcel.writeString(efficiency)
        parcel.writeString(fieldEfficiency)
        parcel.writeString(fieldGoals)
        parcel.writeString(fieldSaves)
        parcel.writeString(fieldShots)
        parcel.writeString(id)
        parcel.writeString(img)
        // mEfficiency, mapped from the "7m_efficiency" key, sits between img and sevenMGoals here,
        // at the same place as in the constructor.
        parcel.writeString(mEfficiency)
        parcel.writeString(sevenMGoals)
        parcel.writeString(sevenMSaves)
        parcel.writeString(sevenMShots)
        parcel.writeString(mp)
        parcel.writeString(name)
        parcel.writeString(rank)
        parcel.writeString(steals)
        parcel.writeString(stealsAverage)
        parcel.writeString(topDefenderBlocksSteals)
        parcel.writeString(topDefenderBlocksStealsAverage)
        parcel.writeString(topTurnovers)
        parcel.writeString(topTurnoversAverage)
        parcel.writeString(twoMinsPenalty)
        parcel.writeString(twoMinsPenaltyAverage)
        // rounded_flag is written last, matching its last place among the constructor parameters.
        parcel.writeString(rounded_flag)
    }

    // Returns 0 because only strings are written, with no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Statistic> {
            override fun createFromParcel(parcel: Parcel): Statistic {
                return Statistic(parcel)
            }

            // Returns an all-null array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<Statistic?> {
                return arrayOfNulls(size)
            }
        }
    }
}
