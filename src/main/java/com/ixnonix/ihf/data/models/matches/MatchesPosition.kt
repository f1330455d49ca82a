/*
 * Holds a required integer, datePosition, plus three optional integer positions, and parcels them.
 * Each optional value is written as a presence flag: 0 for null, or 1 followed by the value. This
 * is needed because writeInt only takes a plain int.
 */
package com.ixnonix.ihf.data.models.matches

import android.os.Parcel
import android.os.Parcelable

data class MatchesPosition(val datePosition:Int, val stagePosition:Int?, var matchPosition:Int?, var matchAbsoultePosition:Int?): Parcelable{
    /**
     * Kotlin evaluates constructor arguments left to right, so each flag is read just before its
     * value. Example: datePosition 2, stagePosition null, matchPosition 5 and
     * matchAbsoultePosition 9 are stored as 2, 0, 1, 5, 1, 9, and they read back as an equal
     * object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
            if(parcel.readInt()==0){
                null
            }else {
                parcel.readInt()
            },
            if(parcel.readInt()==0){
                null
            }else {
                parcel.readInt()
            },
            if(parcel.readInt()==0){
                null
            }else {
                parcel.readInt()
            }
    ) {
    }

    /**
     * The writes must stay in the same order as the reads in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(datePosition)
        if(stagePosition==null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stagePosition)
        }
        if(matchPosition==null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // The !! is needed because matchPosition is a var, so the null check above does not
            // smart-cast it. stagePosition is a val and needs no !!.
            parcel.writeInt(matchPosition!!)
        }

        if(matchAbsoultePosition==null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(matchAbsoultePosition!!)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchesPosition> {
        override fun createFromParcel(parcel: Parcel): MatchesPosition {
            return MatchesPosition(parcel)
        }

        override fun newArray(size: Int): Array<MatchesPosition?> {
            return arrayOfNulls(size)
        }
    }

}
