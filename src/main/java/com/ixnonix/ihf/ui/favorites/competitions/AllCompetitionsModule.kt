/*
 * A Dagger module that builds AllCompetitionsRepository from an injected Context and remote data
 * source.
 */
package com.ixnonix.ihf.ui.favorites.competitions

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class AllCompetitionsModule {
    @Provides
    internal fun provideCompetitionsRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource
    ): AllCompetitionsRepository {
        return AllCompetitionsRepository(context, iRemoteDataSource)
    }
}
