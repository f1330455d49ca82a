/*
 * Declares ten plain constants with no fields or methods, and their ordinals follow declaration
 * order.
 */
package com.ixnonix.ihf.data.models

enum class ProfileValidationTypes {
    PASSWORD,
    USER_NAME,
    ADDRESS,
    EMAIL,
    MOBILE_NUMBER,
    T_SHIRT_SIZE,
    USERNAME_EMAIL,
    NEW_PASSWORD,
    CONFIRM_NEW_PASSWORD,
    CONFIRM_PASSWORD
}
