/*
 * Dagger module that builds an AugmentRealityRepository from the injected Context and remote data
 * source; without a scope annotation, each injection gets a new instance.
 */
package com.ixnonix.ihf.ui.augmentReality

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

import dagger.Module
import dagger.Provides

@Module
class AugmentRealityModule {

    @Provides
    internal fun provideChangePasswordRepository(
        context : Context,
        iRemoteDataSource: IRemoteDataSource,
        iSharedPreferences: IPreferencesDataSource
    ): AugmentRealityRepository {
        return AugmentRealityRepository(
            context = context,
            iRemoteDataSource = iRemoteDataSource
        )
    }
}
