/*
 * Dagger module that builds the TeamsRepository from the injected Context and remote data source.
 */
package com.ixnonix.ihf.ui.teams.teamsListing

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class TeamsModule {

    /**
     * Each injection creates a new TeamsRepository because no scope is set.
     */
    @Provides
    internal fun provideTeamsRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource
    ): TeamsRepository {
        return TeamsRepository(context, iRemoteDataSource)
    }

}
