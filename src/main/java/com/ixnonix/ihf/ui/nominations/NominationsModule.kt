/*
 * Dagger module that builds a NominationsRepository from an injected Context and
 * IRemoteDataSource.
 */
package com.ixnonix.ihf.ui.nominations

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class NominationsModule {

    @Provides
    fun provideNominationsRepository(context: Context, remoteDataSource: IRemoteDataSource): NominationsRepository {
        return NominationsRepository(context, remoteDataSource)
    }

}
