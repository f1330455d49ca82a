/*
 * Wraps Google Sign-In behind ISocialLogin. The init block builds a client that asks for the
 * user's email and an ID token. socialLogin launches that client's sign-in intent from the
 * fragment, so the result arrives in the fragment's activity-result callback under RC_SIGN_IN. The
 * two account checks read the last signed-in account cached for the context.
 */
package com.ixnonix.ihf.utils.social.google

import android.content.Context

import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.ixnonix.ihf.data.LoginType
import com.ixnonix.ihf.data.models.user.SocialUserModel
import com.ixnonix.ihf.utils.social.ISocialLogin

class GoogleSocialLogin(
    val context: Context,
    val fragment: Fragment?
) : ISocialLogin {

    companion object{
        /**
         * Request code the fragment has to match to recognise the Google sign-in result.
         */
        const val RC_SIGN_IN = 2001
    }

    private var mGoogleSignInClient: GoogleSignInClient?

    init {
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
    }

    override fun socialLogin() {
        val signInIntent = mGoogleSignInClient?.signInIntent
        // If the fragment is null, nothing is launched and the call silently does nothing.
        fragment?.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun isUserLoggedIn(): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        return account != null
    }

    override fun getLastLoggedInAccount(): SocialUserModel? {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // Gives null when no account is cached; otherwise copies the email and ID token, either of
        // which may be null, tagged with the Google login type.
        return account?.let {
            SocialUserModel(
                email = it.email,
                token = it.idToken,
                loginType = LoginType.google.loginType
            )
        }
    }
}
