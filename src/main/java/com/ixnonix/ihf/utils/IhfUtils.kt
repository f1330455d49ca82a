package com.ixnonix.ihf.utils

import android.content.Context

/**
 * Display rules shared by the match and news screens.
 */
object IhfUtils {

    /**
     * The team's own name; a team that has none yet (e.g. a knock-out slot waiting for a group
     * winner) shows its fallback name instead, and "" when that is missing too.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun getTeamName(context: Context, teamName: String?, fallbackName: String?): String {
        // A blank name counts as missing, so a name of spaces falls through to the fallback.
        return when {
            !teamName.isNullOrBlank() -> teamName
            !fallbackName.isNullOrBlank() -> fallbackName
            else -> ""
        }
    }

    /**
     * Lists use the smaller listing image; the full image is used when no listing image was sent.
     */
    @JvmStatic
    fun loadNewsImage(imageListing: String?, image: String?): String? {
        // A blank listing image also falls back to image, which may itself be null.
        return if (!imageListing.isNullOrBlank()) imageListing else image
    }
}
