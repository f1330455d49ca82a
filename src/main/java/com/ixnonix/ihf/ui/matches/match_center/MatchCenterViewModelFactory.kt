/*
 * Builds the match centre view model: the context, repository and download helper are injected
 * from the application component in init, before create can use them, and matchId comes from the
 * caller.
 */
package com.ixnonix.ihf.ui.matches.match_center

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper

import javax.inject.Inject

class MatchCenterViewModelFactory(
    var mApplication: Application,
    var matchId: String

) :
    BaseViewModelFactory() {
    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var mMatchCenterRepository: MatchCenterRepository

    @Inject
    lateinit var downloadHelper: IDownloadHelper

    init {
        injectDependencies()
    }

    /**
     * Requires mApplication to be an IhfApplication; any other Application makes the cast throw
     * ClassCastException.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MatchCenterViewModel(
            mContext,
            mMatchCenterRepository,
            downloadHelper,
            matchId

        ) as T
    }
}
