/*
 * Signs the user out of Google Sign-In and reports the outcome to an optional
 * GoogleLogOutInteractions callback. The init block builds a client with the same options the
 * login side uses. socialLogout then chains listeners onto the sign-out task. Without a callback,
 * sign-out still runs but no one is told the outcome.
 */
package com.ixnonix.ihf.utils.social.google

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.ixnonix.ihf.utils.social.ISocialLogOut

class GoogleSocialLogout(
    val context: Context,
    val googleLogOutInteractions: GoogleLogOutInteractions? = null
) : ISocialLogOut {

    private var mGoogleSignInClient: GoogleSignInClient?

    init {
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
    }

    override fun socialLogout() {

        mGoogleSignInClient?.signOut()
            ?.addOnCompleteListener {
                // A cancelled task is reported by the canceled listener below, so it is skipped
                // here.
                if (it.isCanceled) return@addOnCompleteListener
                try {
                    // getResult throws the task's ApiException on failure, so reaching the next
                    // line means sign-out completed.
                    it.getResult(ApiException::class.java)
                    googleLogOutInteractions?.onGoogleLogout(GoogleLogOutStatus.SUCCESS)

                } catch (e: ApiException) {
                    e.printStackTrace()
                    googleLogOutInteractions?.onGoogleLogout(GoogleLogOutStatus.FAILURE)
                }
            }
            ?.addOnFailureListener {
                googleLogOutInteractions?.onGoogleLogout(GoogleLogOutStatus.FAILURE)
            }
            ?.addOnCanceledListener {
                googleLogOutInteractions?.onGoogleLogout(GoogleLogOutStatus.FAILURE)
            }
    }

    /**
     * Outcome passed to the callback; both failure and cancellation map to FAILURE.
     */
    enum class GoogleLogOutStatus{
        SUCCESS,
        FAILURE
    }

    interface GoogleLogOutInteractions{
        fun onGoogleLogout(logoutStatus: GoogleLogOutStatus)
    }
}
