/*
 * Dagger module that supplies SplashRepository by passing the injected context, remote data source
 * and preferences data source straight to its constructor.
 */
package com.ixnonix.ihf.ui.splash

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

@Module
class SplashModule {

    @Provides
    internal fun provideSplashRepository(
        context: Context, iRemoteDataSource: IRemoteDataSource,
        iSharedPreferences: IPreferencesDataSource
    ): SplashRepository {
        return SplashRepository(context, iRemoteDataSource, iSharedPreferences)
    }

}
