/*
 * Hosts the country picker and returns the chosen country to whoever launched it, as an activity
 * result. The companion builds the launch intent with the current selection. onCreate sets the
 * layout and toolbar, then initializeFragment reads that extra back and places CountriesFragment
 * in the container. When the fragment reports a pick through CountriesInteraction, the country
 * goes back with RESULT_OK and the activity finishes.
 */
package com.ixnonix.ihf.ui.lookup_country

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.ui.base.BaseActivity

class CountriesActivity : BaseActivity(), CountriesInteraction {

    companion object {
        /**
         * Only builds the Intent; the caller must launch it for a result itself. A null country is
         * put in as-is, and the key must match the one read in initializeFragment.
         */
        fun startActivityForResult(context: Context, currentSelectedCountryID: Country?): Intent {
            val nomineeDetailsIntent = Intent(context, CountriesActivity::class.java)
            nomineeDetailsIntent.putExtra("CURRENT_SELECTED_COUNTRY_ID", currentSelectedCountryID)
            return nomineeDetailsIntent
        }
    }

    override fun onCountrySelected(country: Country) {
        // The launching intent is reused as the result, so the returned data also still carries
        // the CURRENT_SELECTED_COUNTRY_ID extra next to COUNTRY.
        intent.putExtra("COUNTRY", country)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun initializeViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_fragments_holder)

        setToolbar(R.id.toolbar, getString(R.string.countries), true, R.drawable.left_arrow)

        initializeFragment()
    }

    override fun setListeners() {}


    override fun initializeFragment() {
        val currentSelectedCountryID =
            intent.getParcelableExtra<Country>("CURRENT_SELECTED_COUNTRY_ID")

        replaceFragment(
            R.id.flContainer,
            CountriesFragment.newInstance(currentSelectedCountryID),
            CountriesFragment.TAG
        )
    }


}
