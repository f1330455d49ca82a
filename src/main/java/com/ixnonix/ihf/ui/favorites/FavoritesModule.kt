/*
 * Dagger module that builds a FavoritesRepository from the graph's Context, remote data source and
 * preferences data source. The provider has no scope annotation, so each injection gets a new
 * instance.
 */
package com.ixnonix.ihf.ui.favorites

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

/**
 * Dagger module providing the favorites repository
 */
@Module
class FavoritesModule {

    @Provides
    internal fun provideTeamsRepository(context: Context, iRemoteDataSource: IRemoteDataSource, iPreferencesDataSource: IPreferencesDataSource): FavoritesRepository {
        return FavoritesRepository(context, iRemoteDataSource, iPreferencesDataSource)
    }


}
