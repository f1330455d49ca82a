/*
 * Builds TrophyMapViewModel with the caller's continent list and a repository injected through the
 * application's component.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.trophy.map.Continent
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import java.util.ArrayList
import javax.inject.Inject

class TrophyMapViewModelFactory(
    var mApplication: Application,
    private val continentList: ArrayList<Continent>?
) :
    BaseViewModelFactory() {

    /**
     * Injection runs at construction so that the lateinit repository is set before create reads
     * it.
     */
    init {
        injectDependencies()
    }

    @Inject
    lateinit var repository: TrophyMapRepository

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is ignored; every request gets a TrophyMapViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (TrophyMapViewModel(continentList, repository)) as T
}
