package com.ixnonix.ihf.utils.social.facebook

import android.content.Context

import com.facebook.login.LoginManager
import com.ixnonix.ihf.utils.social.ISocialLogOut

/**
 * Ends the Facebook session on this device. The SDK clears its current token, so
 * FacebookSocialLogin.isUserLoggedIn reads false afterwards.
 */
class FacebookSocialLogout(val context: Context) : ISocialLogOut {

    override fun socialLogout() {
        // Only the SDK's login state is cleared here. The context is not used.
        LoginManager.getInstance().logOut()
    }
}
