/*
 * Holds the match id and player id passed to vote; the Gson names match the property names, and
 * the Parcel form writes matchId then playerId, which the Parcel constructor reads back in the
 * same order.
 */
package com.ixnonix.ihf.data.models.voting

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VotingRequest(
    @SerializedName("matchId")
    var matchId:String,

    @SerializedName("playerId")
    var playerId:String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<VotingRequest> {
        override fun createFromParcel(parcel: Parcel): VotingRequest {
            return VotingRequest(parcel)
        }

        override fun newArray(size: Int): Array<VotingRequest?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * This order is the reverse of CashedVotedModel, which takes playerId first, so copying
     * between the two needs named arguments.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(matchId)
        parcel.writeString(playerId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
