/*
 * Answers whether the user is logged in by delegating straight to the preferences data source,
 * with no caching in between.
 */
package com.ixnonix.ihf.ui.profile

import android.content.Context

import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource

/**
 * profile repository
 *
 */
class ProfileRepository (var context : Context, val iPreferencesDataSource: IPreferencesDataSource){

    fun getIsUserLoggedIn() : Boolean {
        return iPreferencesDataSource.isUserLoggedIn()
    }

}
