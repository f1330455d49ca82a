package com.ixnonix.ihf.data.models.competition

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A competition as the listing, trophy and map endpoints send it; the keys are the same as in
 * FavoriteCompetition. A non-empty competitionUrl means the competition opens in the browser.
 * status is the server's state label, e.g. "Finished".
 */
data class Competition(
    @SerializedName("competition_id")
    val competitionId: String?,
    @SerializedName("competition_name")
    val competitionName: String?,
    @SerializedName("competition_logo")
    val competitionLogo: String?,
    @SerializedName("competition_start_date")
    val competitionStartDate: String?,
    @SerializedName("competition_end_date")
    val competitionEndDate: String?,
    @SerializedName("competition_url")
    val competitionUrl: String?,
    @SerializedName("status")
    val status: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, because a parcel is read by
     * position. readString() returns String?, so a null status comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: ""
    )

    /**
     * Adding a field means writing it here and reading it in the constructor at the same place.
     * Otherwise every later field is read into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(competitionId)
        parcel.writeString(competitionName)
        parcel.writeString(competitionLogo)
        parcel.writeString(competitionStartDate)
        parcel.writeString(competitionEndDate)
        parcel.writeString(competitionUrl)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Competition> {
        override fun createFromParcel(parcel: Parcel): Competition {
            return Competition(parcel)
        }

        override fun newArray(size: Int): Array<Competition?> {
            return arrayOfNulls(size)
        }
    }
}
