/*
 * Supplies ProfileRepository to Dagger, building a new one from the injected context and
 * preferences data source on each request, since the method carries no scope annotation.
 */
package com.ixnonix.ihf.ui.profile

import android.content.Context

import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

import dagger.Module
import dagger.Provides

/**
 * Profile module to provide a dependencies for viewModel factory
 *
 */
@Module
class ProfileModule {

    @Provides
    fun provideProfileRepository(context: Context, iPreferencesDataSource: IPreferencesDataSource) : ProfileRepository {
        return ProfileRepository(context, iPreferencesDataSource)
    }
}
