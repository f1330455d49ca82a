package com.ixnonix.ihf.data.models.teams

import com.google.gson.annotations.SerializedName

/**
 * A team of the competition's teams list; teamNid is the id the team details endpoints take.
 */
data class Teams(
    @SerializedName("team_nid")
    val teamNid: String?,
    @SerializedName("team_name")
    val teamName: String?,
    @SerializedName("team_flag")
    val teamFlag: String?,
    @SerializedName("rounded_flag")
    val roundedFlag: String?
)
