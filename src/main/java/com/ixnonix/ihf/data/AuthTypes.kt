/*
 * Declares three constants, SERVER, FACEBOOK and GOOGLE, with no fields.
 */
package com.ixnonix.ihf.data

enum class AuthTypes {
    SERVER,
    FACEBOOK,
    GOOGLE
}
