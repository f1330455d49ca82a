/*
 * Dagger module that supplies an EditFavoriteRepository, built from the injected context, remote
 * data source and preferences data source.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

import dagger.Module
import dagger.Provides

@Module
class EditFavoriteModule {
    @Provides
    fun provideCompetitionsRepository(context: Context, remoteDataSource: IRemoteDataSource, preferencesDataSource: IPreferencesDataSource) =
        EditFavoriteRepository(context, remoteDataSource, preferencesDataSource)
}
