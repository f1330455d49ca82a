/*
 * Dagger module that builds a TeamStatisticsRepository from the injected Context and
 * IRemoteDataSource; being unscoped, it makes a new repository for each injection.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class TeamStatisticsModule {
    @Provides
    fun provideStatisticsModule(context: Context, remoteDataSource: IRemoteDataSource): TeamStatisticsRepository {
        return TeamStatisticsRepository(context, remoteDataSource)
    }
}
