// Stand-in for the Facebook SDK (com.facebook.AccessToken): the token of a signed-in Facebook
// account. There is none built in; a test or run sets one with setCurrentAccessToken. Its userId
// and email are what the stand-in GraphRequest answers for "me".
package com.facebook

/**
 * Email is not part of the SDK's AccessToken; here it answers the me request.
 */
class AccessToken(val token: String, val userId: String, val email: String? = null) {
    companion object {
        @Volatile
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        /** Test hook: the signed-in account; null means none. */
        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}
