/*
 * Dagger module that builds MediaDetailsRepository from the graph's Context and IRemoteDataSource.
 * It is unscoped, so each request gets a new repository.
 */
package com.ixnonix.ihf.ui.media.media_details

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class MediaDetailsModule {

    @Provides
    internal fun provideMediaDetailsRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource
    ): MediaDetailsRepository {
        return MediaDetailsRepository(context, iRemoteDataSource)
    }
}
