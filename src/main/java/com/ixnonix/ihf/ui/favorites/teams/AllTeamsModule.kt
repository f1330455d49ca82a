/*
 * Dagger module that builds an AllTeamsRepository from an injected Context and IRemoteDataSource.
 */
package com.ixnonix.ihf.ui.favorites.teams

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class AllTeamsModule {


    @Provides
    internal fun provideTeamsRepository(context: Context, iRemoteDataSource: IRemoteDataSource): AllTeamsRepository {
        return AllTeamsRepository(context, iRemoteDataSource)
    }
}
