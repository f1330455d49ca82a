// Stand-in for Firebase core (com.google.firebase.FirebaseApp): marks the default app as set up.
// No Google services are contacted; it only lets Firebase.analytics check it was initialised.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        @Volatile
        private var defaultApp: FirebaseApp? = null

        /**
         * Never null here; the SDK gives null without default options.
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? =
            defaultApp ?: FirebaseApp().also { defaultApp = it }

        @JvmStatic
        fun getInstance(): FirebaseApp = defaultApp
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
