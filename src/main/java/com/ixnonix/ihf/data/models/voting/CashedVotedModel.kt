/*
 * Holds a playerId and matchId pair as a Parcelable value, reading it back from a Parcel in the
 * same order writeToParcel writes it: playerId first, then matchId.
 */
package com.ixnonix.ihf.data.models.voting

import android.os.Parcel
import android.os.Parcelable

data class CashedVotedModel(
    var playerId:String,
    var matchId:String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<CashedVotedModel> {
        override fun createFromParcel(parcel: Parcel): CashedVotedModel {
            return CashedVotedModel(parcel)
        }

        override fun newArray(size: Int): Array<CashedVotedModel?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * The !! reads hold because writeToParcel only ever writes these two non-null Strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playerId)
        parcel.writeString(matchId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
