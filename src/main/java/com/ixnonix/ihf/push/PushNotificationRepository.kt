/*
 * Passes a new device token to IPreferencesDataSource for storage. PushNotificationsService calls
 * it from onNewToken.
 */
package com.ixnonix.ihf.push

import android.content.Context
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

class PushNotificationRepository(val context: Context,val iPreferencesDataSource: IPreferencesDataSource) {

    fun setDeviceToken(deviceToken:String) {
        iPreferencesDataSource.setDeviceToken(deviceToken)
    }
}
