/*
 * Dagger module that provides the consolation round repository, built from an injected context and
 * remote data source, with no scope annotation.
 */
package com.ixnonix.ihf.ui.consolation_round

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class ConsolationRoundModule {

    @Provides

    fun providesConsolationRoundRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource
    ) = ConsolationRoundRepository(context, remoteDataSource)
}
