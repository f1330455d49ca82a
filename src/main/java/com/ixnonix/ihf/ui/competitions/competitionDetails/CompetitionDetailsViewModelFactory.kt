/*
 * Creates CompetitionDetailsViewModel from screen arguments plus a context and repository injected
 * through the application's component. Injection runs in init, so both lateinit fields are set
 * before create can run. mApplication must be an IhfApplication, or the cast throws. create
 * ignores modelClass and always returns this view model cast to T.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class CompetitionDetailsViewModelFactory(private val mApplication: Application, private val logoURL: String?, private val competitionName: String?, private val competitionId: String) :
        BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var repository: CompetitionDetailsRepository


    init {
        injectDependencies()
    }



    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CompetitionDetailsViewModel(mContext, repository,competitionId,logoURL,competitionName) as T
    }


}
