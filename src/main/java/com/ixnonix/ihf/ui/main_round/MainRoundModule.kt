/*
 * Gives Dagger a MainRoundRepository built from the injected Context and remote data source; the
 * method has no scope annotation.
 */
package com.ixnonix.ihf.ui.main_round

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class MainRoundModule {

    @Provides
    fun provideMainRoundRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource
    ): MainRoundRepository {
        return MainRoundRepository(
            context,
            remoteDataSource
        )
    }

}
