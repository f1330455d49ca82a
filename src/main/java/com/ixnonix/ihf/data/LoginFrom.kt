package com.ixnonix.ihf.data

/**
 * This Enum contains types of screens which call login screen
 */
enum class LoginFrom {
    /**
     * When you call login screen from Splash
     */
    FROM_SPLASH,
    /**
     * When you call login screen from Fan Photos
     */
    FROM_FAN_PHOTOS,
    /**
     * When you call login screen from Profile Screen
     */
    FROM_PROFILE

}
