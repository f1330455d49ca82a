// Stand-in for the Facebook SDK (com.facebook.login.LoginResult): the token of a successful login.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)
