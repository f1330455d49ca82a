/*
 * Prepares push notifications for posting. getNotificationManager returns the system manager after
 * registering a channel on Android O and later, createNotification builds a notification for that
 * channel, and getDeviceToken fetches the Firebase messaging token. Callers must pass the same
 * channel ID to both methods, because on O and later a notification is shown only on a channel
 * that exists. Constants.CHANEL_ID is that shared ID.
 */
package com.ixnonix.ihf.push

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.ixnonix.ihf.R

object NotificationUtils {

    @SuppressLint("MissingPermission")
    fun getNotificationManager(context:Context, notificationChannelId : String, channelName : String,
                               channelDescription : String = ""): NotificationManager {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26, so below that the manager is returned as is. Creating a
        // channel again with an existing ID updates only its name and description, not its
        // importance, lights or vibration.
        if (android.os.Build.VERSION.SDK_INT
            >= android.os.Build.VERSION_CODES.O
        ) {
            notificationManager.createNotificationChannel(createChannel(notificationChannelId,channelName,channelDescription))
        }
        return notificationManager
    }

    @SuppressLint("NewApi")
    fun createNotification(context:Context,notificationChannelId : String,title : String?, body : String?
                           , pendingIntent: PendingIntent? ): Notification {

        // Auto-cancel dismisses the notification when its content intent fires. With a null
        // pendingIntent, tapping it does nothing. BigTextStyle lets a long body expand.
        val nBuilder = NotificationCompat.Builder(context, notificationChannelId)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setWhen(System.currentTimeMillis())
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setContentTitle(title)

        nBuilder.setSmallIcon(R.drawable.notification_icon);

        nBuilder.color = ContextCompat.getColor(context, R.color.colorPrimary)

        return nBuilder.build()

    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(notificationChannelId : String,name : String, channelDescription : String): NotificationChannel {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(notificationChannelId, name, importance)

        // Configure the notification channel.
        notificationChannel.description = channelDescription
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        // The pattern is a delay followed by alternating on and off times in milliseconds: start
        // at once, vibrate 500, pause 1000, vibrate 2000.
        notificationChannel.vibrationPattern = longArrayOf(0, 500, 1000, 2000)
        return notificationChannel
    }

    fun getDeviceToken(deviceToken:(String)->Unit) {
        // deviceToken is invoked only when the task succeeds with a non-null token. On failure the
        // caller gets no callback, only the log.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                task.result?.let {
                    Log.d("TOKENToTOKENToU", it.toString())
                    deviceToken.invoke(it)
                }
            } else {
                Log.d("TOKENToTOKENToU", task.exception?.toString() ?: "nil")
                task.exception?.printStackTrace()
            }
        }
    }

    object Constants {
        const val CHANEL_ID = "IHF_CHANEL_ID"
    }
}
