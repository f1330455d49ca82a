/*
 * Dagger module that builds ChangePasswordRepository from the context, remote data source and
 * preferences source taken from the graph. The provider has no scope annotation, so each injection
 * gets a new repository.
 */
package com.ixnonix.ihf.ui.change_password

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

@Module
class ChangePasswordModule {

    @Provides
    internal fun provideChangePasswordRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource,
        iSharedPreferences: IPreferencesDataSource
    ): ChangePasswordRepository {
        return ChangePasswordRepository(context, iRemoteDataSource, iSharedPreferences)
    }
}
