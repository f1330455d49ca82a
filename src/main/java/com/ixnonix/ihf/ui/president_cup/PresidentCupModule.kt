/*
 * Dagger module that builds a PresidentCupRepository from injected Context and IRemoteDataSource;
 * being unscoped, each injection gets a new instance.
 */
package com.ixnonix.ihf.ui.president_cup

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class PresidentCupModule {

    @Provides
    fun providePresidentCupRepository(
        context: Context, remoteDataSource: IRemoteDataSource
    ): PresidentCupRepository {
        return PresidentCupRepository(context, remoteDataSource)
    }
}
