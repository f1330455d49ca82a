/*
 * Routes login and logout calls to optional providers, and a missing provider turns its calls into
 * no-ops or null results. Logout runs only when the login provider reports the user as logged in,
 * so logout needs both providers.
 */
package com.ixnonix.ihf.utils.social

import com.ixnonix.ihf.data.models.user.SocialUserModel

class SocialAuthContext(private val iSocialLogin: ISocialLogin? = null, private val iSocialLogOut: ISocialLogOut? = null)  {
        fun performSocialLogin(){
            iSocialLogin?.let {
                iSocialLogin.socialLogin()
            }
        }

        fun performLogout(){
            iSocialLogOut?.let {
                if (isUserLoggedIn() == true)
                    iSocialLogOut.socialLogout()
            }
        }

        fun isUserLoggedIn() : Boolean? = iSocialLogin?.isUserLoggedIn()

        fun getLastLoggedInAccount() : SocialUserModel? = iSocialLogin?.getLastLoggedInAccount()
    }
