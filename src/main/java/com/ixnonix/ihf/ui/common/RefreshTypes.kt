package com.ixnonix.ihf.ui.common

//Contains all refresh screens types
enum class RefreshTypes {
    /**
     * Single constant, so every refresh event on the subject carries this same type.
     */
    REFRESH_PROFILE_TEAMS_AND_FAVORITES
}
