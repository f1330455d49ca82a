/*
 * Supplies the HttpLoggingInterceptor from RetrofitModule. It takes no inputs besides the module,
 * and get() forwards straight to the static method.
 */
package com.ixnonix.ihf.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Dagger factory that builds an HttpLoggingInterceptor through RetrofitModule on each get().
 */
public final class RetrofitModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideLoggingInterceptorFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Each call reaches the module again; no instance is kept in this class.
    return provideLoggingInterceptor(module);
  }

  public static RetrofitModule_ProvideLoggingInterceptorFactory create(RetrofitModule module) {
    return new RetrofitModule_ProvideLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(RetrofitModule instance) {
    // A null interceptor throws NullPointerException with this message rather than reaching the
    // client.
    return Preconditions.checkNotNull(instance.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
