/*
 * Dagger module that builds an UpdateProfileRepository from the graph's Context, remote source and
 * preferences source. It has no scope annotation, so each injection receives a new repository.
 */
package com.ixnonix.ihf.ui.profile.update_profile

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

import dagger.Module
import dagger.Provides

@Module
class UpdateProfileModule {

    @Provides
    fun provideUpdateProfileRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource,
        iPreferencesDataSource: IPreferencesDataSource
    ): UpdateProfileRepository {
        return UpdateProfileRepository(
            context,
            remoteDataSource,
            iPreferencesDataSource
        )
    }
}
