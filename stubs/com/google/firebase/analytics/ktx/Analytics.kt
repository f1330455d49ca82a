// Stand-in for Firebase Analytics KTX (com.google.firebase.analytics.ktx): Firebase.analytics,
// which, as in the SDK, needs FirebaseApp.initializeApp to have run first.
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseApp.getInstance().let { FirebaseAnalytics.instance }
