/*
 * Builds MatchesFiltersViewModel objects with a Context and a MatchesFilterRepository injected
 * from the application's component, plus the round passed in. Injection runs in init, so both
 * injected fields are set before create is called. The Application passed in must be an
 * IhfApplication, or the cast in injectDependencies throws.
 */
package com.ixnonix.ihf.ui.matches.matches_filters

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.matches.Round
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class MatchesFilterViewModelFactory
    (var mApplication: Application, private var selectedRound: Round?) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context
    @Inject
    lateinit var repository: MatchesFilterRepository


    init {
        injectDependencies()
    }

    // This returns a MatchesFiltersViewModel for any requested modelClass. The cast to T is
    // unchecked, so callers have to request that class, as the fragment does.
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return (MatchesFiltersViewModel(
            mContext, selectedRound,
            repository
        ) as T)
    }


    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent
            .inject(this@MatchesFilterViewModelFactory)
    }


}
