/*
 * Dagger module that supplies PushNotificationRepository. It has no scope, so it builds a new
 * repository for each injection from the Context and IPreferencesDataSource in the component.
 */
package com.ixnonix.ihf.push

import android.content.Context
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

@Module
class PushNotificationModule {

    @Provides
    internal fun providePushNotificationRepository(context: Context,iPreferencesDataSource: IPreferencesDataSource): PushNotificationRepository {
        return PushNotificationRepository(context,iPreferencesDataSource)
    }
}
