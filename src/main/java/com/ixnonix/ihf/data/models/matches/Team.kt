/*
 * Carries one side of a match as five strings: score, name, fallback name and two flag strings.
 * Gson parses it and a Parcel carries it. Every field is nullable, and the five strings are
 * written and read in one fixed order.
 */
package com.ixnonix.ihf.data.models.matches

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("score")
    val score: String?,
    @SerializedName("team_name")
    val name: String?,
    @SerializedName("fallback_name")
    val fallbackName: String?,
    @SerializedName("team_flag")
    val flag: String?,
    @SerializedName("rounded_flag")
    val rounded_flag: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null and readString returns it, so a missing field comes back as null,
     * not empty as in Round.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(score)
        writeString(name)
        writeString(fallbackName)
        writeString(flag)
        writeString(rounded_flag)

    }

    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(source: Parcel): Team = with(source) {
            // Named arguments are evaluated top to bottom, so this list must keep the write order
            // above.
            Team(
                score = readString(),
                name = readString(),
                fallbackName = readString(),
                flag = readString(),
                rounded_flag = readString()
            )
        }

        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }
}
