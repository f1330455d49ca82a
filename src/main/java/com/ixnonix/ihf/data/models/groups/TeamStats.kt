/*
 * Holds one team's standings row as strings parsed from JSON by Gson, with each property bound to
 * a JSON key through its SerializedName annotation. Implementing Parcelable lets an instance
 * travel through Android Bundles or Intents. writeToParcel flattens the 25 properties in a fixed
 * order, and the Parcel constructor, called from CREATOR, reads them back in that same order.
 * Every value stays a String, so numbers such as points or rank are not parsed here.
 */
package com.ixnonix.ihf.data.models.groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TeamStats(
        @SerializedName("GA")
        val gA: String,
        @SerializedName("GDiff")
        val gDiff: String,
        @SerializedName("GFor")
        val gFor: String,
        @SerializedName("Games")
        val games: String,
        @SerializedName("Lost")
        val lost: String,
        @SerializedName("Points")
        val points: String,
        @SerializedName("Rnk")
        val rnk: String,
        @SerializedName("Tied")
        val tied: String,
        @SerializedName("Won")
        val won: String,
        @SerializedName("Round")
        val round: String,
        @SerializedName("Gender")
        val gender: String,
        @SerializedName("Group")
        val group: String,
        @SerializedName("Group2")
        val group2: String,
        @SerializedName("ERnk")
        val eRnk: String,
        @SerializedName("DBS")
        val dBS: String,
        @SerializedName("DBSOut")
        val dBSOut: String,
        @SerializedName("Team")
        val team: String,
        @SerializedName("Nat")
        val nat: String,
        @SerializedName("ID")
        val iD: String,
        @SerializedName("Name")
        val name: String,
        @SerializedName("SFor")
        val sFor: String,
        @SerializedName("SA")
        val sA: String,
        @SerializedName("SDiff")
        val sDiff: String,
        @SerializedName("NegPts")
        val negPts: String,
        @SerializedName("LastRnk")
        val lastRnk: String
) : Parcelable {
    /**
     * Rebuilds an instance by reading 25 strings by position, so the nth read fills the nth
     * constructor parameter. This order must match writeToParcel exactly, or values land in the
     * wrong properties. Each !! throws a NullPointerException if that read returns null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    /**
     * Writes properties in declaration order, gA first and lastRnk last. Adding or moving a
     * property means changing this list and the Parcel constructor together. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gA)
        parcel.writeString(gDiff)
        parcel.writeString(gFor)
        parcel.writeString(games)
        parcel.writeString(lost)
        parcel.writeString(points)
        parcel.writeString(rnk)
        parcel.writeString(tied)
        parcel.writeString(won)
        parcel.writeString(round)
        parcel.writeString(gender)
        parcel.writeString(group)
        parcel.writeString(group2)
        parcel.writeString(eRnk)
        parcel.writeString(dBS)
        parcel.writeString(dBSOut)
        parcel.writeString(team)
        parcel.writeString(nat)
        parcel.writeString(iD)
        parcel.writeString(name)
        parcel.writeString(sFor)
        parcel.writeString(sA)
        parcel.writeString(sDiff)
        parcel.writeString(negPts)
        parcel.writeString(lastRnk)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to unparcel this type, and naming the
     * companion CREATOR makes Kotlin emit that field.
     */
    companion object CREATOR : Parcelable.Creator<TeamStats> {
        override fun createFromParcel(parcel: Parcel): TeamStats {
            return TeamStats(parcel)
        }

        /**
         * Only allocates an array of the given size whose slots all start as null.
         */
        override fun newArray(size: Int): Array<TeamStats?> {
            return arrayOfNulls(size)
        }
    }
}
