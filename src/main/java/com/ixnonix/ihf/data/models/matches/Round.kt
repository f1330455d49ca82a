/*
 * Holds one round's id and title as parsed by Gson from round_id and round_title, and carries them
 * between Android components as a Parcelable. Both strings are written and read back in that
 * order, and equals and hashCode look only at the id.
 */
package com.ixnonix.ihf.data.models.matches

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Round(
    @SerializedName("round_id")
    val roundId: String = "",
    @SerializedName("round_title")
    val roundTitle: String = ""
) :
    Parcelable {

    /**
     * Reads in writeToParcel's order; a null string read back becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * A Round with the same id but a different title still counts as equal, so ("1", "Final")
     * equals ("1", "Semis").
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Round) {
            this.roundId == other.roundId
        } else
            false
    }

    // Equality is by roundId only, so the hash must be too
    override fun hashCode(): Int {
        return roundId.hashCode()
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeString(roundId)
        p0.writeString(roundTitle)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<Round> {
        override fun createFromParcel(parcel: Parcel): Round {
            return Round(parcel)
        }

        override fun newArray(size: Int): Array<Round?> {
            return arrayOfNulls(size)
        }
    }
}
