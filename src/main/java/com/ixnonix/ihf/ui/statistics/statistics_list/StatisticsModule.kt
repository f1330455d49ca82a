/*
 * Provides a StatisticsRepository for Dagger, built from the injected Context and
 * IRemoteDataSource.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class StatisticsModule{

    @Provides
    fun provideStatisticsRepository(context: Context, remoteDataSource: IRemoteDataSource): StatisticsRepository {
        return StatisticsRepository(context, remoteDataSource)
    }
}
