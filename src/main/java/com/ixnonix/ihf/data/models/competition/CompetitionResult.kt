package com.ixnonix.ihf.data.models.competition

import com.google.gson.annotations.SerializedName

/**
 * One tab of the competitions screen: a type label and the competitions of that type.
 */
data class CompetitionResult(
    @SerializedName("type")
    var type: String?,
    @SerializedName("competitions")
    var result: ArrayList<Competition>?
) {
    /**
     * The competitions of this group, empty when the server sent none.
     */
    val competitions: ArrayList<Competition>
        get() = result ?: arrayListOf()
}
