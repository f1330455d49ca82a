/*
 * Dagger module that supplies the AlertsRepository, built from the injected Context, remote data
 * source and preferences data source.
 */
package com.ixnonix.ihf.ui.alrets

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

import dagger.Module
import dagger.Provides

@Module
class AlertsModule {

    /**
     * Has no scope annotation, so Dagger builds a new repository on each request.
     */
    @Provides
    internal fun provideAlertsRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource,
        iPreferencesDataSource: IPreferencesDataSource
    ): AlertsRepository {
        return AlertsRepository(
            context,
            iRemoteDataSource,
            iPreferencesDataSource
        )
    }
}
