/*
 * Dagger module that builds a UserProfileDataRepository from the context, remote source and
 * preferences source in the graph. The provider has no scope annotation, so each injection gets a
 * new repository.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

import dagger.Module
import dagger.Provides

@Module
class UserProfileDataModule {
  @Provides
  fun provideProfileRepository(
    context: Context,
    remoteDataSource: IRemoteDataSource,
    iPreferencesDataSource: IPreferencesDataSource
  ): UserProfileDataRepository {
    return UserProfileDataRepository(context, remoteDataSource, iPreferencesDataSource)
  }
}
