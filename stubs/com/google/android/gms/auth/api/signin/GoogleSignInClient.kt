// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInClient): gives
// the intent that starts a sign-in and signs out. No sign-in screen exists here; the result of the
// started intent is read by GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor() {

    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    /** Forgets the signed-in account. */
    fun signOut(): Task<Void> {
        // Sign-out completes at once here, not asynchronously.
        GoogleSignIn.account = null
        return Tasks.forResult(null)
    }
}
