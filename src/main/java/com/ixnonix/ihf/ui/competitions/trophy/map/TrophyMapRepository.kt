/*
 * Holds the fixed continent entries for the trophy map slider; no requests are made, so cancelAPIs
 * has nothing to cancel.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.trophy.map.SliderModel
import com.ixnonix.ihf.ui.base.BaseRepository

class TrophyMapRepository : BaseRepository() {

    /**
     * Builds a new list on each call, pairing each name string resource with its icon drawable, in
     * this fixed order.
     */
    fun getContinentListSlider(): List<SliderModel> =
        mutableListOf<SliderModel>().apply {
            add(SliderModel(R.string.north_america, R.drawable.ic_north_america))
            add(SliderModel(R.string.asia, R.drawable.ic_asia))
            add(SliderModel(R.string.africa, R.drawable.ic_africa))
            add(SliderModel(R.string.europe, R.drawable.ic_europe))
            add(SliderModel(R.string.ocenia, R.drawable.ic_australia))
            add(SliderModel(R.string.south_america, R.drawable.ic_south_america))
        }

    override fun cancelAPIs() {
    }
}
