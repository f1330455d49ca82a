/*
 * Lets the list fragment hand a tapped country to its host activity.
 */
package com.ixnonix.ihf.ui.lookup_country

import com.ixnonix.ihf.data.models.countries.Country

interface CountriesInteraction {
    fun onCountrySelected(country: Country)
}
