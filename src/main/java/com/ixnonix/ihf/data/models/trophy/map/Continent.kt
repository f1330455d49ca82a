/*
 * Holds one continent's main competition, its name and its zone competitions, as read by Gson, and
 * flattens them into a Parcel. writeToParcel and the parcel constructor must stay in lockstep:
 * first the typed competition, then the name string, then the zone count, then each zone
 * competition written by its own writeToParcel and read back through Competition.CREATOR.
 */
package com.ixnonix.ihf.data.models.trophy.map

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.data.models.competition.Competition

data class Continent(
    @SerializedName("continentCompetition") val continentCompetition: Competition?,
    @SerializedName("name") val name: String = "",
    @SerializedName("zonesCompetitions") val zonesCompetitions: List<Competition> = listOf()
) : Parcelable {
    /**
     * The !! throws if the parcel holds a null string where the name is expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readTypedObject(Competition.CREATOR),
        parcel.readString()!!,
        // size followed by the items, without per-item null markers
        List(parcel.readInt()) { Competition.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
       // writeTypedObject writes a presence marker first, so a null continentCompetition reads
       // back as null.
       parcel.writeTypedObject(continentCompetition, flags)
       parcel.writeString(name)
       // For example, two zones write 2 followed by both competitions' fields. An empty list
       // writes only 0.
       parcel.writeInt(zonesCompetitions.size)
       for (competition in zonesCompetitions) {
           competition.writeToParcel(parcel, flags)
       }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Continent> {
        override fun createFromParcel(parcel: Parcel): Continent {
            return Continent(parcel)
        }

        override fun newArray(size: Int): Array<Continent?> {
            return arrayOfNulls(size)
        }
    }

}
