/*
 * Builds a CountriesViewModel from the injected context and repository plus the given selected
 * country. Injection runs in init, so mApplication must be an IhfApplication, or the cast fails
 * while the factory is being constructed.
 */
package com.ixnonix.ihf.ui.lookup_country

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class CountriesViewModelFactory (val mApplication: Application?,
                                 val currentSelected: Country?) : BaseViewModelFactory() {

    init {
        injectDependencies()
    }

    @Inject lateinit var context: Context

    @Inject lateinit var countriesRepository: CountriesRepository

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Each call returns a new CountriesViewModel, whatever modelClass is requested.
        return CountriesViewModel(context, currentSelected, countriesRepository) as T
    }

    override fun injectDependencies(){
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }
}
