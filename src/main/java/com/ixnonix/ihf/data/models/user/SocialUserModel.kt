package com.ixnonix.ihf.data.models.user

/**
 * The account a social provider reports as signed in on this device. Built locally, never parsed
 * from JSON.
 */
data class SocialUserModel(
    val email: String?,
    val token: String?,
    val loginType: String?
) {
    /**
     * Same value as loginType, under the name the login screen reads.
     */
    val type: String?
        get() = loginType
}
