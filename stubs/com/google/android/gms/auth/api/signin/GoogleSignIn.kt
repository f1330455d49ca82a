// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). There is no
// Google account on this device: it answers with the account a test or run sets on [account], and
// with none otherwise (no last account, and sign-in results fail with ApiException).
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    /** Test hook: the signed-in Google account; null means none. */
    @JvmStatic
    @Volatile
    var account: GoogleSignInAccount? = null

    /** Status code of Google's CommonStatusCodes.SIGN_IN_REQUIRED. */
    private const val SIGN_IN_REQUIRED = 4

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = account

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        account?.let { Tasks.forResult(it) }
            ?: Tasks.forException(ApiException(SIGN_IN_REQUIRED, "no Google account"))
}
