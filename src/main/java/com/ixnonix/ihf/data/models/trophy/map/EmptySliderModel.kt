/*
 * Implements ISliderModel with no state or members of its own.
 */
package com.ixnonix.ihf.data.models.trophy.map

import com.ixnonix.ihf.utils.custom_views.slider.ISliderModel

class EmptySliderModel : ISliderModel
