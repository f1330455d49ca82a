/*
 * Callback contract that asks the host to load the given page of slider items.
 */
package com.ixnonix.ihf.utils.custom_views.slider.slider_listener

import com.ixnonix.ihf.utils.custom_views.slider.SliderRecyclerView

interface SliderLazyLoadListener {
    fun onLoadMore(page: Int, totalItemsCount: Int, view: SliderRecyclerView)
}
