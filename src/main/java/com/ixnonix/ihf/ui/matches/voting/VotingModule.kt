/*
 * Tells Dagger how to build VotingRepository from the Context, remote data source and preferences
 * source found in its graph.
 */
package com.ixnonix.ihf.ui.matches.voting

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import dagger.Module
import dagger.Provides

@Module
class VotingModule {

    @Provides
    internal fun provideVotingRepository(
        context: Context, iRemoteDataSource: IRemoteDataSource, iSharedPreferences: IPreferencesDataSource
    ) = VotingRepository(context, iRemoteDataSource, iSharedPreferences)

}
