/*
 * Dagger module that builds TutorialsRepository from the injected Context and preferences data
 * source.
 */
package com.ixnonix.ihf.ui.tutorials

import android.content.Context
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

@Module
class TutorialsModule {
    /**
     * Unscoped, so each injection gets a new repository.
     */
    @Provides
    fun provideTutorialRepository(
        context: Context, iPreferencesDataSource: IPreferencesDataSource
    ): TutorialsRepository {
        return TutorialsRepository(context, iPreferencesDataSource)
    }
}
