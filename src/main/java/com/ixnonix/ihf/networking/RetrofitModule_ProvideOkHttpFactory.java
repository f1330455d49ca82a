/*
 * Builds the OkHttpClient from two interceptors. get() resolves the logging and headers
 * interceptors from their providers and hands both to RetrofitModule. The order in which they are
 * installed on the client is decided by the module, not by this factory.
 */
package com.ixnonix.ihf.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Dagger factory that builds an OkHttpClient through RetrofitModule on each get(); the component
 * wraps it in DoubleCheck to keep a single client.
 */
public final class RetrofitModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;

  /**
   * Read only inside get(), so the interceptor is not created along with this factory.
   */
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  /**
   * Provides the interceptor that adds the default Content-Type; it too is read only in get().
   */
  private final Provider<HeadersInterceptor> headersInterceptorProvider;

  public RetrofitModule_ProvideOkHttpFactory(RetrofitModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider) {
    this.module = module;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.headersInterceptorProvider = headersInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logging interceptor is resolved before the headers interceptor. Both are fetched again
    // each time this factory's get() runs.
    return provideOkHttp(module, httpLoggingInterceptorProvider.get(), headersInterceptorProvider.get());
  }

  public static RetrofitModule_ProvideOkHttpFactory create(RetrofitModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider) {
    return new RetrofitModule_ProvideOkHttpFactory(module, httpLoggingInterceptorProvider, headersInterceptorProvider);
  }

  public static OkHttpClient provideOkHttp(RetrofitModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor, HeadersInterceptor headersInterceptor) {
    // The module receives both interceptors. A null client throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideOkHttp(httpLoggingInterceptor, headersInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
