package com.ixnonix.ihf.data.models.resend_activation

import com.google.gson.annotations.SerializedName

/**
 * Asks the server to send the activation mail again to the account with this user name or e-mail.
 */
data class ResendActivationRequest(
    @SerializedName("userNameEmail")
    val userNameEmail: String
)
