/*
 * Callback contract for reporting which round the user picked in the filter.
 */
package com.ixnonix.ihf.ui.matches.matches_filters

import com.ixnonix.ihf.data.models.matches.Round

interface MatchesFiltersInteraction {
    fun onRoundSelected(selectedRound:Round)
}
