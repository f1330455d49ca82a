// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): hands
// out this install's push token, a random id made on the device and kept in memory.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    @Volatile
    var isAutoInitEnabled: Boolean = true

    private val installToken: String by lazy { UUID.randomUUID().toString() }

    val token: Task<String>
        get() = Tasks.forResult(installToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
