package com.ixnonix.ihf.data.models.teams

/**
 * A downloadable team document (roster, statistics, provisional list): the title shown and the
 * URL of the file. Built by the app from TeamsDetailsModel.
 */
data class TeamFileModel(
    val fileName: String,
    val fileUrl: String
)
