/*
 * Pairs a date with a list of Stages, filled by Gson through the SerializedName keys and also
 * parcelable for Android. The list is flattened as a count followed by each stage's own fields,
 * which Stages must read back in the order it writes them.
 */
package com.ixnonix.ihf.data.models.matches

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CompetitionFixtureResult(
    @SerializedName("date")
    val date: String?,
    @SerializedName("stages")
    val stages: ArrayList<Stages>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        // The size goes first because the stage records carry no end marker: writing 3 here tells
        // createFromParcel to rebuild exactly three stages.
        parcel.writeInt(stages.size)
        for (stage in stages) {
            stage.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompetitionFixtureResult> {
        override fun createFromParcel(parcel: Parcel): CompetitionFixtureResult {
            val date = parcel.readString()
            val size = parcel.readInt()
            val stages : ArrayList<Stages> = ArrayList(size)
            for (i in 0 until size){
                stages.add(Stages.createFromParcel(parcel))
            }
            return CompetitionFixtureResult(date, stages)
        }

        override fun newArray(size: Int): Array<CompetitionFixtureResult?> {
            return arrayOfNulls(size)
        }
    }
}
