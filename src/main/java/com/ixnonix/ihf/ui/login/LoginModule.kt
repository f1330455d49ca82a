/*
 * Dagger module that gives each injection site a new LoginRepository, built from the Context,
 * remote source and preferences source the graph provides.
 */
package com.ixnonix.ihf.ui.login

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

@Module
class LoginModule {

    @Provides
    internal fun provideLoginRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource,
        iSharedPreferences: IPreferencesDataSource
    ) : LoginRepository {
        return LoginRepository(context, iRemoteDataSource,iSharedPreferences)
    }
}
