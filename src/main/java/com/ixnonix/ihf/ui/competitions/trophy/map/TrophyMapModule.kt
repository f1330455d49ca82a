/*
 * Supplies a new TrophyMapRepository each time Dagger injects one.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map

import dagger.Module
import dagger.Provides

@Module
class TrophyMapModule {
    @Provides
    fun provideTrophyHomeRepository(): TrophyMapRepository {
        return TrophyMapRepository()
    }

}
