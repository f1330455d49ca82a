package com.ixnonix.ihf.data.models.groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A group of a round with its standings. The filters add an "all groups" entry with id -1 and no
 * teams. Equality is by value, which the filters rely on to find the selected group.
 */
data class Groups(
    @SerializedName("group_id")
    val groupId: Int?,
    @SerializedName("group_name")
    val groupName: String?,
    @SerializedName("teams")
    val teams: ArrayList<Team>?
) : Parcelable {

    /**
     * Each nullable value is read after its marker, where 0 means null and anything else means the
     * value follows. For the list, the count comes next, then each Team written inline.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // The size read from the parcel presizes the list and drives the loop, so it must be
            // the exact number of teams written.
            val size = parcel.readInt()
            ArrayList<Team>(size).apply {
                repeat(size) {
                    add(Team.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    /**
     * Example: id 5 with an empty team list writes 1, 5, the name, 1, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id and the list each get a presence marker, so null survives the round trip.
        if (groupId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The -1 of the "all groups" entry is a real value and goes after marker 1.
            parcel.writeInt(groupId)
        }
        parcel.writeString(groupName)
        if (teams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(teams.size)
            for (team in teams) {
                team.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Groups> {
        override fun createFromParcel(parcel: Parcel): Groups {
            return Groups(parcel)
        }

        override fun newArray(size: Int): Array<Groups?> {
            return arrayOfNulls(size)
        }
    }
}
