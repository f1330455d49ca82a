/*
 * Pairs a Match with its MatchesPosition so both can be passed in one Parcel. The position is
 * written first and the match second. The Parcel constructor reads them back in that same order
 * through each class's CREATOR. Both properties are var, so a holder can replace either one after
 * creation.
 */
package com.ixnonix.ihf.data.models.matches

import android.os.Parcel
import android.os.Parcelable

data class MatchUpdate(var position: MatchesPosition, var match: Match): Parcelable{
    constructor(parcel: Parcel) : this(
        MatchesPosition.CREATOR.createFromParcel(parcel),
        Match.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        position.writeToParcel(parcel, flags)
        match.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchUpdate> {
        override fun createFromParcel(parcel: Parcel): MatchUpdate {
            return MatchUpdate(parcel)
        }

        override fun newArray(size: Int): Array<MatchUpdate?> {
            return arrayOfNulls(size)
        }
    }

}
