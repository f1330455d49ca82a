package com.ixnonix.ihf.data.models.notifications

import com.google.gson.annotations.SerializedName

/**
 * A received push notification. type is "Match" or "Competition"; a match notification carries
 * matchID, a competition one the competition's id, name and logo, and whether it is a trophy
 * competition.
 */
data class Notifications(
    @SerializedName("title")
    val title: String?,
    @SerializedName("notificationText")
    val notificationText: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("matchID")
    val matchID: String?,
    @SerializedName("competitionID")
    val competitionID: String?,
    @SerializedName("competitionName")
    val competitionName: String?,
    @SerializedName("competitionLogo")
    val competitionLogo: String?,
    @SerializedName("isTrophy")
    val isTrophy: Boolean?
)
