// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a push
// message with its data payload and optional notification part; built directly by a test.
package com.google.firebase.messaging

class RemoteMessage(
    val data: MutableMap<String, String> = mutableMapOf(),
    val notification: Notification? = null
) {
    class Notification(val title: String?, val body: String?)
}
