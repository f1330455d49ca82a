// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): events are
// written to the log only; nothing is sent anywhere.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "event $name $params")
    }

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
