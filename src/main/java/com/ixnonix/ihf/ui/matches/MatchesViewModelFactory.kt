/*
 * Builds the matches-list view model from constructor arguments plus a context and repository
 * injected from the application component. Injection runs in init, so both lateinit fields are set
 * before create reads them.
 */
package com.ixnonix.ihf.ui.matches

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class MatchesViewModelFactory(
    var mApplication: Application,
    var groupId: String?,
    var groupName: String?,
    var showToolBar: Boolean,
    var screenName:String,
    var showMenuFilter:Boolean
) :
    BaseViewModelFactory() {
    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var matchesRepository: MatchesRepository

    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * Ignores modelClass and always returns a MatchesViewModel cast unchecked to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MatchesViewModel(
            mContext,
            matchesRepository,
            groupId,
            groupName,
            showToolBar, screenName, showMenuFilter
        ) as T
    }
}
