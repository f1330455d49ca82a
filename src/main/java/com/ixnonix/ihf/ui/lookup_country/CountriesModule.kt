/*
 * Dagger module; the unscoped provider builds a new CountriesRepository from the injected Context
 * and IRemoteDataSource for every injection.
 */
package com.ixnonix.ihf.ui.lookup_country

import android.content.Context
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import dagger.Module
import dagger.Provides

@Module
class CountriesModule {

    @Provides
    fun provideCountriesRepository(context: Context, remoteDataSource: IRemoteDataSource) =
        CountriesRepository(context, remoteDataSource)
}
