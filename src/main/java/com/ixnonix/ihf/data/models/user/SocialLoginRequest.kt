package com.ixnonix.ihf.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * Login or registration through Google or Facebook. socialId holds the token or id the provider
 * gave, loginType one of the LoginType values. Stored as JSON in the preferences for auto login.
 */
data class SocialLoginRequest(
    @SerializedName("email")
    val mail: String?,
    @SerializedName("socialId")
    val socialId: String?,
    @SerializedName("deviceToken")
    val deviceToken: String?,
    @SerializedName("loginType")
    val loginType: String?
)
