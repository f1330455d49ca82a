// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInOptions): what a
// sign-in asks for. The requests are accepted but change nothing here.
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor() {

    @Suppress("UNUSED_PARAMETER")
    class Builder(options: GoogleSignInOptions) {
        fun requestEmail(): Builder = this

        /**
         * Ignored; no ID token is requested.
         */
        fun requestIdToken(serverClientId: String): Builder = this

        fun build(): GoogleSignInOptions = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
