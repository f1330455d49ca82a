/*
 * Dagger module that supplies MatchCenterRepository, building it from the Context and
 * IRemoteDataSource the graph provides.
 */
package com.ixnonix.ihf.ui.matches.match_center

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class MatchCenterModule {


    //Notice the dependencies added to the param list
    @Provides
    fun provideMatchCenterRepository(context: Context, remoteDataSource: IRemoteDataSource): MatchCenterRepository {
        // Unscoped, so each injection gets a new repository.
        return  MatchCenterRepository(context, remoteDataSource)
    }

}
