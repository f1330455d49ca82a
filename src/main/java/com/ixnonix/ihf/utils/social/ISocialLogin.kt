package com.ixnonix.ihf.utils.social

import com.ixnonix.ihf.data.models.user.SocialUserModel

/**
 * One social provider's sign-in; getLastLoggedInAccount may return null.
 */
interface ISocialLogin {

    //Call this method to login to this social account
    fun socialLogin()

    //Call this method to check whether user is logged in to this account or not
    fun isUserLoggedIn(): Boolean

    // Call this method to get the last logged in account, if any
    fun getLastLoggedInAccount(): SocialUserModel?
}
