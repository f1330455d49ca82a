package com.ixnonix.ihf.utils.custom_views.slider

/**
 * Marks an item a slider can show; the adapter decides per item how it is drawn.
 */
interface ISliderModel
