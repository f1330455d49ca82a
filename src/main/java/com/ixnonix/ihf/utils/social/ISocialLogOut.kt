package com.ixnonix.ihf.utils.social

/**
 * Ends the session for one social provider.
 */
interface ISocialLogOut {
    //Call this method to logout from this social account
    fun socialLogout()
}
