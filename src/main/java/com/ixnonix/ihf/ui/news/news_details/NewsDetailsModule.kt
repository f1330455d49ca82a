/*
 * Dagger module that builds a NewsDetailsRepository from the injected Context and remote data
 * source. It has no scope annotation, so each injection gets a new instance.
 */
package com.ixnonix.ihf.ui.news.news_details

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class NewsDetailsModule {
    @Provides
    fun provideNewsRepository(context: Context, remoteDataSource: IRemoteDataSource): NewsDetailsRepository {
        return NewsDetailsRepository(context, remoteDataSource)
    }
}
