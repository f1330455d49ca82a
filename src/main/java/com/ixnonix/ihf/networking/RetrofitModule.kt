/*
 * Dagger module that builds the networking stack: an OkHttpClient with long timeouts and two
 * interceptors, a Retrofit instance on that client, and the RetrofitApisInterface implementation
 * Retrofit generates. These three are singleton scoped; the interceptor providers are unscoped.
 */
package com.ixnonix.ihf.networking

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class RetrofitModule {

    /**
     * Connecting may take two minutes and reads or writes five; interceptors run in the order they
     * are added, so the logger sees each request before HeadersInterceptor does.
     */
    @Provides
    @Singleton
    fun provideOkHttp(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        headersInterceptor: HeadersInterceptor
    ) = OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(headersInterceptor)
        .build()

    /**
     * Scalars is registered before Gson, so String values such as multipart text parts go out as
     * plain text rather than JSON-quoted; Retrofit requires the base URL to end with a slash.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient) = Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(System.getProperty("ihf.api.url") ?: "https://sports-api.example/api/v1/")
        .build()

    @Provides
    @Singleton
    fun provideApiInterface(retrofit: Retrofit): RetrofitApisInterface =
        retrofit.create(RetrofitApisInterface::class.java)

    @Provides
    fun provideHeadersInterceptor() = HeadersInterceptor()

    // BASIC keeps request bodies (passwords) and the "tkn" header out of the log
    @Provides
    fun provideLoggingInterceptor() = HttpLoggingInterceptor()
        .apply { level = HttpLoggingInterceptor.Level.BASIC }
}
