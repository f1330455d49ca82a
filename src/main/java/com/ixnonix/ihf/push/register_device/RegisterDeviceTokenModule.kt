/*
 * Dagger module supplying RegisterDeviceTokenRepository. It has no scope, so each injection gets a
 * new repository built from the Context, IRemoteDataSource and IPreferencesDataSource bound in the
 * component.
 */
package com.ixnonix.ihf.push.register_device

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

@Module
class RegisterDeviceTokenModule {

    @Provides
    internal fun provideRegisterDeviceTokenRepository(context: Context,iRemoteDataSource: IRemoteDataSource,iPreferencesDataSource: IPreferencesDataSource): RegisterDeviceTokenRepository {
        return RegisterDeviceTokenRepository(context,iRemoteDataSource,iPreferencesDataSource)
    }
}
