/*
 * Dagger module that builds MatchesRepository and MatchesFilterRepository from the graph's Context
 * and IRemoteDataSource. Neither provider has a scope annotation, so each injection gets a newly
 * built repository.
 */
package com.ixnonix.ihf.ui.matches

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFilterRepository

import dagger.Module
import dagger.Provides

@Module
class MatchesModule {

    @Provides
    fun provideMatchesRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource
    ): MatchesRepository {
        return MatchesRepository(context, remoteDataSource)
    }

    @Provides
    fun provideMatchesFilterRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource
    ): MatchesFilterRepository {
        return MatchesFilterRepository(context, remoteDataSource)
    }

}
