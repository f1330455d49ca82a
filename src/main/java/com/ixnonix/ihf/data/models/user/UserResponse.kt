package com.ixnonix.ihf.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * Result of the login calls. After a failed attempt only the server's count of allowed attempts
 * (wrongAttempt) is set; a social account without a registered e-mail comes back with only
 * socialId and loginType. Kept as JSON in the preferences while the user is logged in.
 */
data class UserResponse(
    @SerializedName("user")
    val userModel: UserModel? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("chosenCompetitions")
    val chosenCompetitions: Boolean = false,
    @SerializedName("chosenTeams")
    val chosenTeams: Boolean = false,
    @SerializedName("wrongAttempt")
    val wrongAttempt: String? = null,
    @SerializedName("socialId")
    val socialId: String? = null,
    @SerializedName("loginType")
    var loginType: String? = null
) {
    /**
     * The token the app sends in the "tkn" header of the user's calls.
     */
    fun getUserToken(): String? = token
}
