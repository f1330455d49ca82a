/*
 * Describes a match event by title, location and begin value; a Parcel constructor rebuilds it and
 * CREATOR delegates to it.
 */
package com.ixnonix.ihf.data.models.match_details

import android.os.Parcel
import android.os.Parcelable

data class MatchEvent(
    val title: String?,
    val location: String?,
    val begin: Long?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(location)
        // writeValue tags the value with its type, so a null begin survives the round trip;
        // readValue in the Parcel constructor reverses this, and the cast back to Long? depends on
        // it.
        writeValue(begin)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchEvent> = object : Parcelable.Creator<MatchEvent> {
            override fun createFromParcel(source: Parcel): MatchEvent = MatchEvent(source)
            override fun newArray(size: Int): Array<MatchEvent?> = arrayOfNulls(size)
        }
    }
}
