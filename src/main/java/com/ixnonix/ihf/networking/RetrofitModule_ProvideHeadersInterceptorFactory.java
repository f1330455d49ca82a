/*
 * Has no dependencies besides the module. Every interceptor it yields comes straight from
 * RetrofitModule.provideHeadersInterceptor.
 */
package com.ixnonix.ihf.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds a HeadersInterceptor through RetrofitModule on each get().
 */
public final class RetrofitModule_ProvideHeadersInterceptorFactory implements Factory<HeadersInterceptor> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideHeadersInterceptorFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public HeadersInterceptor get() {
    // No caching here: each get() asks the module for an interceptor again.
    return provideHeadersInterceptor(module);
  }

  public static RetrofitModule_ProvideHeadersInterceptorFactory create(RetrofitModule module) {
    return new RetrofitModule_ProvideHeadersInterceptorFactory(module);
  }

  public static HeadersInterceptor provideHeadersInterceptor(RetrofitModule instance) {
    // A null interceptor throws NullPointerException instead of being handed to whatever builds
    // the client.
    return Preconditions.checkNotNull(instance.provideHeadersInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
