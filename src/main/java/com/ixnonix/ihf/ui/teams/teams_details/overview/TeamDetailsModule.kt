/*
 * Dagger module that builds a new TeamDetailsRepository from the injected Context and
 * IRemoteDataSource on every request.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class TeamDetailsModule {
    @Provides
    internal fun provideTeamsDetailsRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource,
    ): TeamDetailsRepository {
        return TeamDetailsRepository(context,
            iRemoteDataSource)
    }

}
