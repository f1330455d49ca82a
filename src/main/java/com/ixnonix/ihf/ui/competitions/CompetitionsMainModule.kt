/*
 * Dagger module that builds the competitions repository and the trophy repository from an injected
 * Context and IRemoteDataSource; neither provider is scoped, so each injection gets a new
 * instance.
 */
package com.ixnonix.ihf.ui.competitions

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyRepository
import dagger.Module
import dagger.Provides

@Module
class CompetitionsMainModule {
    @Provides
    fun provideCompetitionRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource
    ): CompetitionsMainRepository {
        return CompetitionsMainRepository(context, remoteDataSource)
    }
    /**
     * The trophy repository comes from the trophy list package but is provided by this module as
     * well.
     */
    @Provides
    fun provideCompetitionTrophyRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource
    ): CompetitionTrophyRepository {
        return CompetitionTrophyRepository(context, remoteDataSource)
    }
}
