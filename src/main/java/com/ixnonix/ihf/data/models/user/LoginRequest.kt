package com.ixnonix.ihf.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * Server login. It is also stored as JSON in the preferences so the app can log in again on the
 * next start.
 */
data class LoginRequest(
    @SerializedName("userNameEmail")
    val userNameEmail: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("deviceToken")
    val deviceToken: String?
)
