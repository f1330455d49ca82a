/*
 * Dagger module that builds a FanPhotosRepository from the context, remote source and preferences
 * source; with no scope annotation, each injection gets a new repository.
 */
package com.ixnonix.ihf.ui.fan_photos

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

import dagger.Module
import dagger.Provides

@Module
class FanPhotosModule {

    @Provides
    fun provideFanPhotosRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource,
        iPreferencesDataSource: IPreferencesDataSource
    ) =
        FanPhotosRepository(context, remoteDataSource, iPreferencesDataSource)
}
