/*
 * Groups a stage name with its list of matches for Gson parsing and Parcel transport. Writing puts
 * the name first, then the match count, then each match inline. Reading takes the same three steps
 * in the same order, so the two sides must change together.
 */
package com.ixnonix.ihf.data.models.matches

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Stages(
    @SerializedName("stage")
    var stage: String,
    @SerializedName("matches")
    var matches: ArrayList<Match>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(stage)
        writeInt(matches.size)
        for (match in matches) {
            match.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Stages> {
        override fun createFromParcel(source: Parcel): Stages = with(source) {
            // The !! throws if a null stage was written; the count sizes the list before the loop
            // reads exactly that many matches.
            Stages(
                stage = readString()!!,
                matches = readInt().let { count ->
                    ArrayList<Match>(count).apply {
                        for (i in 0 until count) {
                            add(Match.CREATOR.createFromParcel(source))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Stages?> {
            return arrayOfNulls(size)
        }
    }
}
