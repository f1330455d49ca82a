/*
 * Dagger module that supplies a PlayerRepository, built from the injected Context and remote data
 * source, wherever one is requested.
 */
package com.ixnonix.ihf.ui.teams.player

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class PlayerModule {

    @Provides
    internal fun providePlayerRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource
    ): PlayerRepository {
        return PlayerRepository(context, iRemoteDataSource)
    }
}
