/*
 * Dagger module that builds MediaCenterRepository from the injected Context and IRemoteDataSource.
 */
package com.ixnonix.ihf.ui.media.media_listing

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class MediaCenterModule
{
    @Provides
    internal fun provideMediaCenterRepository(context: Context, iRemoteDataSource: IRemoteDataSource) : MediaCenterRepository
    {
        return MediaCenterRepository(context,iRemoteDataSource)
    }
}
