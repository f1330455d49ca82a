/*
 * Carries the competition and team IDs for a favorites request, serialized by Gson under its own
 * keys and passable in a Parcel. Every field is nullable with a null default, so a request may
 * carry only one list, or neither. The Creator must read fields in the same order that
 * writeToParcel writes them.
 */
package com.ixnonix.ihf.data.models.favorite

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FavoriteRequest(
    @SerializedName("competitionsIDs")
    val competitionsIDs: List<Int>? = null,
    @SerializedName("teamsIDs")
    val teamsIDs: List<Int>? = null,
    @SerializedName("flag")
    var flag: String? = null
):Parcelable{

    // Each list is written as a presence flag, then its size and items
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The leading 0 lets a null list come back as null rather than as an empty list. For
        // example, [3, 7] is written as 1, 2, 3, 7.
        if (competitionsIDs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(competitionsIDs.size)
            for (id in competitionsIDs) {
                parcel.writeInt(id)
            }
        }
        if (teamsIDs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(teamsIDs.size)
            for (id in teamsIDs) {
                parcel.writeInt(id)
            }
        }
        parcel.writeString(flag)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FavoriteRequest> {
        override fun createFromParcel(parcel: Parcel): FavoriteRequest {
            var competitionsIDs: ArrayList<Int>? = null
            // A 0 marker means no list follows, so the next int read is the teams marker.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // Capacity is preset from the written size. An empty list, written as 1, 0, comes
                // back as an empty list, not as null.
                competitionsIDs = ArrayList(size)
                repeat(size) {
                    competitionsIDs.add(parcel.readInt())
                }
            }
            var teamsIDs: ArrayList<Int>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                teamsIDs = ArrayList(size)
                repeat(size) {
                    teamsIDs.add(parcel.readInt())
                }
            }
            // flag is read last to match writeToParcel, and writeString/readString keep a null
            // flag null.
            return FavoriteRequest(competitionsIDs, teamsIDs, parcel.readString())
        }

        override fun newArray(size: Int): Array<FavoriteRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteRequest> = Creator()
    }
}
