// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService):
// a plain Service; no messages arrive from outside, so a test hands a RemoteMessage to
// onMessageReceived (or a token to onNewToken) of the started service.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
