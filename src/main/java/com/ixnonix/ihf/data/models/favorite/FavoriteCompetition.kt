/*
 * Holds one competition entry that Gson fills from snake_case JSON keys and that can be sent
 * between Android components as a Parcel. writeToParcel and Creator.createFromParcel must agree on
 * field order: six strings, then the selection flag as an int. Unlike the other fields, isSelected
 * is mutable.
 */
package com.ixnonix.ihf.data.models.favorite

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FavoriteCompetition(
    @SerializedName("competition_end_date")
    val competitionEndDate: String,
    @SerializedName("competition_id")
    val competitionId: String,
    @SerializedName("competition_logo")
    val competitionLogo: String,
    @SerializedName("competition_name")
    val competitionName: String,
    @SerializedName("competition_start_date")
    val competitionStartDate: String,
    @SerializedName("competition_url")
    val competitionUrl: String,
    var isSelected: Boolean,
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(competitionEndDate)
        parcel.writeString(competitionId)
        parcel.writeString(competitionLogo)
        parcel.writeString(competitionName)
        parcel.writeString(competitionStartDate)
        parcel.writeString(competitionUrl)
        // A Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FavoriteCompetition> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. The !! makes a null string
         * in the parcel throw NullPointerException instead of building an object with a null
         * field.
         */
        override fun createFromParcel(parcel: Parcel): FavoriteCompetition {
            return FavoriteCompetition(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FavoriteCompetition?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteCompetition> = Creator()
    }
}
