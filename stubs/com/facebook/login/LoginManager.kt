// Stand-in for the Facebook SDK (com.facebook.login.LoginManager). There is no Facebook app or
// account here: login starts the SDK's login screen for a result (which nothing answers on its
// own); when a result comes back through the CallbackManager, a cancelled result reports cancel,
// otherwise the login succeeds with the token a test set via AccessToken.setCurrentAccessToken,
// or reports an error when none is set.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl

class LoginManager private constructor() {

    @Suppress("UNUSED_PARAMETER", "DEPRECATION")
    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>?) {
        val intent = Intent().setClassName(fragment.requireContext(), "com.facebook.FacebookActivity")
        fragment.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
    }

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        if (callbackManager !is CallbackManagerImpl)
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        // The result data is ignored: any result but cancel succeeds with the current token, while
        // the SDK reads the result.
        callbackManager.registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) { resultCode, _ ->
            val token = AccessToken.getCurrentAccessToken()
            when {
                resultCode == Activity.RESULT_CANCELED -> callback?.onCancel()
                token != null -> callback?.onSuccess(LoginResult(token))
                else -> callback?.onError(FacebookException("no Facebook account"))
            }
            true
        }
    }

    /** Forgets the current token. */
    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
