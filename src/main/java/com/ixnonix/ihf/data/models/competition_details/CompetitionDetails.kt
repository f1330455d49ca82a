package com.ixnonix.ihf.data.models.competition_details

import com.google.gson.annotations.SerializedName

/**
 * Banner of a competition: its logo and the sections it has.
 */
data class CompetitionDetails(
    @SerializedName("logo")
    val logo: String,
    @SerializedName("sections")
    val sections: ArrayList<Section>?
)
