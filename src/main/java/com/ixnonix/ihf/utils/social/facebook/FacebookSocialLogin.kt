/*
 * Handles social login through the Facebook SDK. socialLogin opens the login flow from a fragment
 * and asks for the email permission. The outcome arrives later through the callback manager, which
 * maps it to a FacebookStatus for the optional listener. Login state comes from the SDK's current
 * access token, and no account model is ever built.
 */
package com.ixnonix.ihf.utils.social.facebook

import android.content.Context

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ixnonix.ihf.data.models.user.SocialUserModel
import com.ixnonix.ihf.utils.social.ISocialLogin

class FacebookSocialLogin(
    val context: Context,
    val fragment: Fragment? = null,
    private val callbackManager: CallbackManager? = null,
    val facebookInteraction: FacebookInteraction? = null
) : ISocialLogin {

    interface FacebookInteraction {
        fun handleFacebookStatus(facebookStatus: FacebookStatus, token: AccessToken?)
    }

    enum class FacebookStatus {
        SUCCESS, CANCELED, EXCEPTION
    }

    override fun socialLogin() {
        val loginManager = LoginManager.getInstance()
        // The fragment must be set, or the !! throws before any callback is registered.
        loginManager.logInWithReadPermissions(fragment!!, mutableListOf("email"))
        loginManager.registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    val accessToken = result.accessToken
                    facebookInteraction?.handleFacebookStatus(FacebookStatus.SUCCESS, accessToken)
                }

                override fun onCancel() {
                    facebookInteraction?.handleFacebookStatus(FacebookStatus.CANCELED, null)
                }

                override fun onError(error: FacebookException) {
                    error.printStackTrace()
                    // Clears any partial session before reporting the failure with a null token.
                    loginManager.logOut()
                    facebookInteraction?.handleFacebookStatus(FacebookStatus.EXCEPTION, null)
                }
            })
    }

    override fun isUserLoggedIn() = AccessToken.getCurrentAccessToken() != null

    override fun getLastLoggedInAccount(): SocialUserModel? {
        return null
    }


}
