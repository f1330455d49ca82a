/*
 * Declares thirteen plain constants with no fields or methods, and their ordinals follow
 * declaration order.
 */
package com.ixnonix.ihf.data

enum class RegistrationValidationTypes {
    PASSWORD,
    CONFIRM_PASSWORD,
    USER_NAME,
    PROFILE_PIC,
    ADDRESS,
    EMAIL,
    MOBILE_NUMBER,
    T_SHIRT_SIZE,
    FIRST_NAME,
    LAST_NAME,
    TERMS_CONDITION,
    SUBSCRIBE_NEWS_LETTER,
    COUNTRY_ID
}
