/*
 * Turns a Retrofit obtained from its provider into the RetrofitApisInterface through
 * RetrofitModule. The Retrofit is resolved only when get() runs, not when the factory is created.
 */
package com.ixnonix.ihf.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory that creates the RetrofitApisInterface through RetrofitModule on each get(); the
 * component wraps it in DoubleCheck to keep a single instance.
 */
public final class RetrofitModule_ProvideApiInterfaceFactory implements Factory<RetrofitApisInterface> {
  private final RetrofitModule module;

  /**
   * Held unresolved, so constructing this factory does not build Retrofit or the client under it.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitModule_ProvideApiInterfaceFactory(RetrofitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RetrofitApisInterface get() {
    // Fetches Retrofit first, then has the module create the API interface from it.
    return provideApiInterface(module, retrofitProvider.get());
  }

  public static RetrofitModule_ProvideApiInterfaceFactory create(RetrofitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitModule_ProvideApiInterfaceFactory(module, retrofitProvider);
  }

  public static RetrofitApisInterface provideApiInterface(RetrofitModule instance,
      Retrofit retrofit) {
    // A null API interface from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideApiInterface(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
