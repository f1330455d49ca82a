/*
 * Dagger module that builds a new TrophyHomeRepository from the graph's Context and
 * IRemoteDataSource whenever one is requested.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_home

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class TrophyHomeModule {

    @Provides
    fun provideTrophyHomeRepository(context: Context, remoteDataSource: IRemoteDataSource) =
        TrophyHomeRepository(context, remoteDataSource)
}
