/*
 * Dagger module that provides an unscoped CompetitionDetailsRepository, built from the injected
 * Context and IRemoteDataSource.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class CompetitionDetailsModule {

    @Provides
    fun provideCompetitionHomeRepository(context: Context,remoteDataSource: IRemoteDataSource): CompetitionDetailsRepository =
        CompetitionDetailsRepository(context, remoteDataSource)
}
