/*
 * Builds NewsViewModel instances, taking Context and NewsRepository from the application's
 * dependency graph when the factory is constructed. It passes them on along with the caller's
 * competition, match, toolbar and screen settings.
 */
package com.ixnonix.ihf.ui.news.news_listing

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class NewsViewModelFactory(
    var mApplication: Application,
    val competitionId: String?=null,
    val  matchId: String ="",
    var showToolBar:Boolean,
    var screenName:String
) : BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var mNewsRepository: NewsRepository
    init {
        // Injection runs during construction so both lateinit fields are set before create reads
        // them.
        injectDependencies()
    }

    /**
     * Throws ClassCastException unless the application is an IhfApplication.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Returns a NewsViewModel whatever modelClass is requested.
        return NewsViewModel(mContext,mNewsRepository, competitionId, matchId,showToolBar,screenName) as T
    }


}
