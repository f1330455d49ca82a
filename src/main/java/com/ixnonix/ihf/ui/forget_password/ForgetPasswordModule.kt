/*
 * Dagger module that builds a ForgetPasswordRepository from the injected Context and
 * IRemoteDataSource. The provider has no scope annotation, so each injection gets a new instance.
 */
package com.ixnonix.ihf.ui.forget_password

import android.content.Context

import com.ixnonix.ihf.data.remote.IRemoteDataSource

import dagger.Module
import dagger.Provides

@Module
class ForgetPasswordModule {

    @Provides
    internal fun provideForgetPasswordRepository(
        context: Context,
        iRemoteDataSource: IRemoteDataSource
    ): ForgetPasswordRepository {
        return ForgetPasswordRepository(context, iRemoteDataSource)
    }
}
