package com.ixnonix.ihf.data

/**
 * This Enum contains the destinations to go to after login
 */
enum class LoginTo {
    /**
     * TO_CALLER returns to the screen that opened login.
     */
    TO_HOME,
    TO_CALLER,
    TO_WIZARD,
    TO_LOGIN

}
