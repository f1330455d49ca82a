/*
 * Builds NewsDetailsViewModel instances for one news id, getting the repository and context by
 * injection from the application's component as soon as the factory is constructed.
 */
package com.ixnonix.ihf.ui.news.news_details

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class NewsDetailsViewModelFactory(var mApplication: Application, var newsId: Int) : BaseViewModelFactory(){

        @Inject
        lateinit var mNewsDetailsRepository: NewsDetailsRepository
        @Inject
        lateinit var mContext: Context

        init {
            injectDependencies()
        }

        override fun injectDependencies() {
            (mApplication as IhfApplication).mAppComponent.inject(this)

        }


        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {

                // modelClass is not checked; every call returns a NewsDetailsViewModel cast to T.
                return NewsDetailsViewModel(mContext,mNewsDetailsRepository, newsId) as T


        }

}
