/*
 * Dagger module building an AllStatisticsRepository from the graph's Context and
 * IRemoteDataSource; being unscoped, it yields a new repository per injection.
 */
package com.ixnonix.ihf.ui.statistics.statistics_view_all

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class AllStatisticsModule {

    @Provides
    fun provideAllStatisticsRepository(context: Context,
                                       remoteDataSource: IRemoteDataSource): AllStatisticsRepository {
        return AllStatisticsRepository(context, remoteDataSource)
    }
}
