package com.ixnonix.ihf.data.models.forgetr_password

import com.google.gson.annotations.SerializedName

/**
 * The user may type either the user name or the e-mail address; both go in the same field.
 */
data class ForgetPasswordRequest(
    @SerializedName("userNameEmail")
    val userNameEmail: String
)
