/*
 * A Dagger module that builds a RegistrationRepository from the graph's Context and
 * IRemoteDataSource; because it is unscoped, each injection gets a new instance.
 */
package com.ixnonix.ihf.ui.registration

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class RegistrationModule {
    @Provides
    fun provideRegistrationRepository(context: Context, remoteDataSource: IRemoteDataSource): RegistrationRepository {
        return RegistrationRepository(context, remoteDataSource)
    }
}
