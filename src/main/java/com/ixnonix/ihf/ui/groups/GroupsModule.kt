/*
 * Dagger module that builds a GroupsRepository from the graph's Context and IRemoteDataSource; it
 * is unscoped, so each injection gets a new repository.
 */
package com.ixnonix.ihf.ui.groups

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class GroupsModule {
    @Provides
    fun provideGroupsRepository(
        context: Context,
        remoteDataSource: IRemoteDataSource
    ): GroupsRepository {
        return GroupsRepository(
            context = context,
            iRemoteDataSource = remoteDataSource
        )
    }
}
