/*
 * Carries a team's statistics categories, each a list of possibly-null Statistic entries, plus a
 * list of DisplayedStatistics, and lets the whole object cross Android component boundaries as a
 * Parcelable. Gson fills the category lists from JSON keys named by the SerializedName
 * annotations. writeToParcel writes the twelve lists one after another, and the Parcel constructor
 * reads them back in exactly that order. Each list is stored as its size followed by its entries,
 * so the reader knows when one list ends and the next begins. Any change to field order or
 * encoding must be made in both the writer and the constructor together.
 */
package com.ixnonix.ihf.data.models.teams

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.data.models.statistics.DisplayedStatistics
import com.ixnonix.ihf.data.models.statistics.Statistic

/**
 * The properties are mutable vars holding mutable ArrayLists, so the object and its lists can be
 * changed after parsing or unparcelling.
 */
data class TeamStatisticsResult(
    @SerializedName("penalties_2min")
    var penalties2min: ArrayList<Statistic?>,
    @SerializedName("top_assists")
    var topAssists: ArrayList<Statistic?>,
    @SerializedName("top_blocks")
    var topBlocks: ArrayList<Statistic?>,
    @SerializedName("top_defenders")
    var topDefenders: ArrayList<Statistic?>,
    @SerializedName("keepers_7m")
    var topKeepers7m: ArrayList<Statistic?>,
    @SerializedName("keepers_field")
    var topKeepersField: ArrayList<Statistic?>,
    @SerializedName("top_scorers")
    var topScorers: ArrayList<Statistic?>,
    @SerializedName("top_scorers_7m")
    var topScorers7m: ArrayList<Statistic?>,
    @SerializedName("top_scorers_field")
    var topScorersField: ArrayList<Statistic?>,
    @SerializedName("top_steals")
    var topSteals: ArrayList<Statistic?>,
    @SerializedName("top_turnovers")
    var topTurnovers: ArrayList<Statistic?>,
    var displayedStatistics: ArrayList<DisplayedStatistics>,

    ) : Parcelable {
    /**
     * Kotlin evaluates the constructor arguments left to right, so each parcel.run block consumes
     * the next list from the parcel's current position, in the same order that writeToParcel
     * writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.run {
            val list = ArrayList<Statistic?>()

            // This leading count tells the loop how many entries belong to this list, which keeps
            // the list's bytes apart from the next list. For example, the list [s, null] is
            // written as 2, 1, s's data, 0, and is read back as two entries.
            val listSize = readInt()
            repeat(listSize) {
                // A 0 marker means the entry was null and is restored as null. Any other value
                // means a Statistic follows, and that Statistic reads its own data from the shared
                // parcel before the next marker is read.
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        }
        ,
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            val list = ArrayList<Statistic?>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(if (readInt() == 0) null else Statistic.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.run {
            // DisplayedStatistics entries have no null marker, because the writer emits them
            // without one. The list therefore holds only non-null items.
            val list = ArrayList<DisplayedStatistics>()

            val listSize = readInt()
            repeat(listSize) {
                list.add(DisplayedStatistics.createFromParcel(parcel))
            }
            list
        },
    )

    /**
     * The writing order here fixes the binary layout that the Parcel constructor expects, so
     * reordering any block would make every later list read the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The size is written before any entries so the reader can allocate the list and stop
            // at its end. An empty list writes only 0 and no entries.
            this.writeInt(penalties2min.size)
            penalties2min.forEach {
                // Each entry gets a 1 or 0 presence marker first, because the lists allow nulls
                // and a null entry writes no Statistic data.
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topAssists.size)
            topAssists.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topBlocks.size)
            topBlocks.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topDefenders.size)
            topDefenders.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        // This list is written fifth, after topDefenders, to match the fifth read block in the
        // constructor.
        parcel.run {
            this.writeInt(topKeepers7m.size)
            topKeepers7m.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topKeepersField.size)
            topKeepersField.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topScorers.size)
            topScorers.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topScorers7m.size)
            topScorers7m.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topScorersField.size)
            topScorersField.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topSteals.size)
            topSteals.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        parcel.run {
            this.writeInt(topTurnovers.size)
            topTurnovers.forEach {
                if (it == null) writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
        }
        // Unlike the Statistic lists, these elements are written with no presence marker. The
        // constructor reads them the same way, so a null element here could not be represented.
        parcel.run {
            this.writeInt(displayedStatistics.size)
            displayedStatistics.forEach { it.writeToParcel(this, flags) }
        }
    }

    /**
     * Returning 0 reports that the parcel contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the CREATOR name and uses it to rebuild instances from
     * a parcel, for example when the object is passed between components.
     */
    companion object CREATOR : Parcelable.Creator<TeamStatisticsResult> {
        override fun createFromParcel(parcel: Parcel): TeamStatisticsResult {
            return TeamStatisticsResult(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<TeamStatisticsResult?> {
            return arrayOfNulls(size)
        }
    }
}
