// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): the
// signed-in Google account. There is none built in; a test or run creates one and sets it on
// GoogleSignIn.account.
package com.google.android.gms.auth.api.signin

class GoogleSignInAccount(val email: String?, val idToken: String?)
