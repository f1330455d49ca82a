/*
 * Lets a child screen tell its parent that saved favorites have changed.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit

interface OnFavoriteChangeListener {
    fun onFavoriteChanged()
}
