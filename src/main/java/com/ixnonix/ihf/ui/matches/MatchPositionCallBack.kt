/*
 * Callback that hands a listener the y position found for a match.
 */
package com.ixnonix.ihf.ui.matches

interface MatchPositionCallBack {
    fun onGetMatchPosition(yPosition: Int)
}
