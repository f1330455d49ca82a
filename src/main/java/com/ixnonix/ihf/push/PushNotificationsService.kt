/*
 * Handles Firebase Cloud Messaging callbacks: each incoming message becomes a notification, and
 * each new registration token is stored through PushNotificationRepository. A message with a data
 * payload is built from its data keys and opens HomeActivity through a pending intent. Otherwise
 * its notification block is shown with no tap action. Both paths end in notify, which registers
 * the channel and posts under a random ID. The repository is injected in onCreate, which must run
 * before onNewToken uses it.
 */
package com.ixnonix.ihf.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.home.HomeActivity
import javax.inject.Inject
import kotlin.random.Random

class PushNotificationsService : FirebaseMessagingService() {

    @Inject
    lateinit var pushNotificationRepository: PushNotificationRepository

    private var notificationChannelId = NotificationUtils.Constants.CHANEL_ID

    override fun onMessageReceived(remoteMessage : RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // The data payload takes precedence: when both payloads are present, the notification
        // block's title and body are ignored, so the data map must carry its own title and body.
        if(remoteMessage.data.isNotEmpty()) {
            showNotification(remoteMessage.data)
        }else {
            showNotification(remoteMessage.notification)
        }
    }

    private fun showNotification(notification: RemoteMessage.Notification?) {
        notification?.let {
            notify(it.title, it.body,null)
        }
    }

    private fun showNotification(data: MutableMap<String, String>) {
        val title: String? = data[TITLE]
        val body: String? = data[BODY]
        val compID: String? = data[COMPETITION_ID]
        val competitionName: String? = data[COMPETITION_Name]
        val matchID: String? = data[MATCH_ID]
        val type: String? = data[TYPE]
        val competitionLogo:String? = data[COMPETITION_LOGO]
        // toBoolean is true only for "true" in any case. So "TRUE" gives true, while "yes", "1" or
        // a missing key give false.
        val isTrophy = data[IS_TROPHY_COMPETITION]?.toBoolean() ?: false
        Log.d("TOkenToken",data[COMPETITION_ID] + "  "+data[MATCH_ID])

        notify(title, body,HomeActivity.getPendingIntent(this,type,matchID,compID,competitionName,competitionLogo,isTrophy))
    }

    private fun notify(title: String?, body: String?,pendingIntent: PendingIntent?) {
        val notificationManager: NotificationManager =
            NotificationUtils.getNotificationManager(
                this, notificationChannelId,getString(R.string.channel_name))
        val notification: Notification =
            NotificationUtils.createNotification(
                this,
                notificationChannelId,title,body,pendingIntent)

        // A random ID gives each message its own notification instead of replacing the previous
        // one.
        notificationManager.notify(Random.nextInt(), notification)
    }

    override fun onCreate() {
        super.onCreate()
        (application as IhfApplication).mAppComponent.inject(this)
    }

    override fun onNewToken(deviceToken : String ) {
        Log.d("TOKENToTOKENToS",deviceToken)
        pushNotificationRepository.setDeviceToken(deviceToken)
    }

    companion object {
        const val BODY:String = "body"
        const val TITLE:String = "title"
        const val MATCH_ID:String = "matchID"
        const val COMPETITION_ID:String="competitionID"
        const val COMPETITION_Name:String="competitionName"
        const val TYPE:String = "type"
        const val COMPETITION_LOGO = "competitionLogo"
        const val IS_TROPHY_COMPETITION = "isTrophy"
    }
}
