/*
 * Builds Retrofit from an OkHttpClient through RetrofitModule. The client is pulled from its
 * provider inside get(), so the whole client chain resolves only when Retrofit is first requested.
 */
package com.ixnonix.ihf.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Dagger factory that builds a Retrofit instance through RetrofitModule on each get(); the
 * component wraps it in DoubleCheck to keep a single instance.
 */
public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  /**
   * Held unresolved until get(), so constructing this factory builds no client.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitModule_ProvideRetrofitFactory(RetrofitModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Resolves the client, then lets the module build Retrofit around it.
    return provideRetrofit(module, okHttpClientProvider.get());
  }

  public static RetrofitModule_ProvideRetrofitFactory create(RetrofitModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RetrofitModule_ProvideRetrofitFactory(module, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(RetrofitModule instance, OkHttpClient okHttpClient) {
    // A null Retrofit from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
