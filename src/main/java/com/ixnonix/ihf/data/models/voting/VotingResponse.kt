/*
 * Holds a voting result, an optional players list plus an optional winner read from
 * voting_results, and moves it through a Parcel whose layout the constructor and writeToParcel
 * must share exactly.
 */
package com.ixnonix.ihf.data.models.voting

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.data.models.teams.Player

data class VotingResponse(
    @SerializedName("players")
    val players: ArrayList<Player>?,
    @SerializedName("voting_results")
    val winnerPlayer: Player?
):Parcelable{
    companion object CREATOR : Parcelable.Creator<VotingResponse> {
        override fun createFromParcel(parcel: Parcel): VotingResponse {
            return VotingResponse(parcel)
        }

        override fun newArray(size: Int): Array<VotingResponse?> {
            return arrayOfNulls(size)
        }
    }

    // each nullable value is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            // Reached only after a flag of 1; a count of 3 reads three Player records, in written
            // order, before the winner flag.
            val size = parcel.readInt()
            val list = ArrayList<Player>(size)
            for (i in 0 until size) {
                list.add(Player.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() != 0) Player.CREATOR.createFromParcel(parcel) else null) {
    }

    /**
     * Any change to this order must be mirrored in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (players == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(players.size)
            for (player in players) {
                player.writeToParcel(parcel, flags)
            }
        }
        if (winnerPlayer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            winnerPlayer.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True whenever winnerPlayer is null, whatever players holds, so a response with players but
     * no voting_results counts as active.
     */
    fun isVotingActive(): Boolean {
        return winnerPlayer == null
    }
}
