/*
 * Each constant carries in loginType a string equal to its own name.
 */
package com.ixnonix.ihf.data

enum class LoginType(val loginType: String) {

    server("server"),
    google("google"),
    facebook("facebook")

}
