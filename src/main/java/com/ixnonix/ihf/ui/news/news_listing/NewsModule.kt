/*
 * Dagger module that builds a new NewsRepository for each request from the injected Context and
 * IRemoteDataSource, with no scope annotation.
 */
package com.ixnonix.ihf.ui.news.news_listing

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class NewsModule {

    @Provides
    fun provideNewsRepository(context: Context, remoteDataSource: IRemoteDataSource): NewsRepository {
        return NewsRepository(context, remoteDataSource)
    }
}
