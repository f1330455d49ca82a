package com.ixnonix.ihf.data.models.statistics

import android.os.Parcel
import android.os.Parcelable

/**
 * One section of a statistics screen: the players of one category, the string resource of its
 * header and the category. Built by the app from the server lists, never parsed from JSON.
 */
data class DisplayedStatistics(
    var statistics: ArrayList<Statistic>,
    val headerTitle: Int,
    val statisticType: StatisticType
) : Parcelable {

    /**
     * String resource of the section header; same value as headerTitle.
     */
    val title: Int
        get() = headerTitle

    /**
     * Reads the count, then that many Statistic entries, then the header resource, then the
     * category ordinal, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.run {
            val size = readInt()
            ArrayList<Statistic>(size).apply {
                repeat(size) {
                    add(Statistic.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt(),
        StatisticType.values()[parcel.readInt()]
    )

    /**
     * Example: two players under Top_Blocks write 2, the two entries, the header resource, then 4.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(statistics.size)
        statistics.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(headerTitle)
        // The enum goes as its ordinal, read back through StatisticType.values().
        parcel.writeInt(statisticType.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DisplayedStatistics> {
        override fun createFromParcel(parcel: Parcel): DisplayedStatistics {
            return DisplayedStatistics(parcel)
        }

        override fun newArray(size: Int): Array<DisplayedStatistics?> {
            return arrayOfNulls(size)
        }
    }
}
