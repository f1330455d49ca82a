/*
 * Top-level trophy data: a list of continents plus an optional world competition, read by Gson and
 * parceled as one tree. Writing recurses, since each continent writes its own competitions. So the
 * parcel constructor must read the count, rebuild that many continents through Continent.CREATOR,
 * and then read the typed world competition last.
 */
package com.ixnonix.ihf.data.models.trophy.map

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.data.models.competition.Competition

data class TrophyMap(
    @SerializedName("continentList") val continentList: List<Continent> = listOf(),
    @SerializedName("worldCompetition") val worldCompetition: Competition?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // size followed by the items, without per-item null markers
        List(parcel.readInt()) { Continent.CREATOR.createFromParcel(parcel) },
        parcel.readTypedObject(Competition.CREATOR))

    override fun writeToParcel(parcel: Parcel,  flags: Int) {
        // The list has no null marker of its own. An empty list writes just 0 and reads back as an
        // empty list.
        parcel.writeInt(continentList.size)
        for (continent in continentList) {
            continent.writeToParcel(parcel, flags)
        }
        // The typed write adds a presence marker, so a missing world competition reads back as
        // null.
        parcel.writeTypedObject(worldCompetition,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrophyMap> {
        override fun createFromParcel(parcel: Parcel): TrophyMap {
            return TrophyMap(parcel)
        }

        override fun newArray(size: Int): Array<TrophyMap?> {
            return arrayOfNulls(size)
        }
    }
}
