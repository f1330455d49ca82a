/*
 * Declares three ordered constants, TEAMS, COMPETITIONS then FINISH; ordinals follow this order.
 */
package com.ixnonix.ihf.data

enum class FavoriteSteps() {

    TEAMS,
    COMPETITIONS,
    FINISH

}
