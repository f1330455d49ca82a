/*
 * Builds VotingViewModel with a Context and a VotingRepository injected from the application's
 * Dagger component, plus the match id passed to the constructor.
 */
package com.ixnonix.ihf.ui.matches.voting

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class VotingViewModelFactory(val mApplication: Application?, val matchId: String?) : BaseViewModelFactory() {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var votingRepository: VotingRepository

    init {
        // Injection runs at construction, so the lateinit fields are set before create reads them;
        // a null or non-IhfApplication argument makes the cast throw.
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return VotingViewModel(context, votingRepository, matchId) as T
    }
}
