/*
 * Gives Dagger a CompetitionsMainRepository built from the injected Context and IRemoteDataSource,
 * creating a new one on every request.
 */
package com.ixnonix.ihf.ui.home

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.competitions.CompetitionsMainRepository
import dagger.Module
import dagger.Provides

@Module
class HomeModule {
    @Provides
    fun provideCompetitionsRepository( context: Context , remoteDataSource: IRemoteDataSource ) : CompetitionsMainRepository = CompetitionsMainRepository(context, remoteDataSource)
}
