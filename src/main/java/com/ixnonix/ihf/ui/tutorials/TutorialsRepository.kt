/*
 * Thin data layer that writes the show-help flag to the preferences data source; it holds no API
 * calls, so cancelAPIs does nothing.
 */
package com.ixnonix.ihf.ui.tutorials

import android.content.Context
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

class TutorialsRepository(
    var context: Context,
    var iPreferencesDataSource: IPreferencesDataSource
) : BaseRepository() {

    fun setShouldShowHelp(shouldShow: Boolean) {
        iPreferencesDataSource.setShouldShowHelp(shouldShow)
    }

    override fun cancelAPIs() {

    }
}
