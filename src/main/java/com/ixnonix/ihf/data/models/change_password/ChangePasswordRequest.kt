/*
 * Carries the user's old password and the chosen new one as the JSON body of a password change.
 */
package com.ixnonix.ihf.data.models.change_password

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("oldPassword")
    val oldPassword: String,
    @SerializedName("newPassword")
    val newPassword: String
)
