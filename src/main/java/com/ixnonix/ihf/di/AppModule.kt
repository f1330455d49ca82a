/*
 * Supplies the app-wide objects the component builds on: the application Context, one shared Gson,
 * the remote and preferences data sources built from them, and a download helper. The module needs
 * the Application at construction, so it must be handed to the component builder.
 */
package com.ixnonix.ihf.di

import android.app.Application
import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.data.remote.RemoteDataSource
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource
import com.ixnonix.ihf.data.shared_preferences.PreferencesDataSource
import com.ixnonix.ihf.networking.RetrofitApisInterface
import com.ixnonix.ihf.utils.downloadHelper.DownloadHelper
import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {
    @Provides
    @Singleton
    fun provideContext(): Context {
        return application.applicationContext
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // serializeNulls makes this shared Gson write null fields as explicit JSON nulls instead
        // of leaving them out.
        return GsonBuilder()
                .serializeNulls()
                .create()
    }

    @Singleton
    @Provides
    internal fun provideRemoteDataSource(apiInterface: RetrofitApisInterface): IRemoteDataSource {
        return RemoteDataSource(apiInterface)
    }

    @Singleton
    @Provides
    internal fun providePreferencesDataSource(context: Context, gson: Gson): IPreferencesDataSource {
        return PreferencesDataSource(context, gson)
    }

    /**
     * This binding has no scope annotation, so each injection point gets its own DownloadHelper.
     */
    @Provides
    internal fun provideDownloadHelper(): IDownloadHelper {
        return DownloadHelper()
    }
}
