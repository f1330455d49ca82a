/*
 * Builds the IRemoteDataSource from AppModule around a RetrofitApisInterface. The API interface is
 * not taken at construction but pulled from its provider in get(). Creating the factory therefore
 * does not build the network objects behind it.
 */
package com.ixnonix.ihf.di;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.networking.RetrofitApisInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule's provideRemoteDataSource, in the shape of the other generated factories.
 */
public final class AppModule_ProvideRemoteDataSource$app_liveReleaseFactory implements Factory<IRemoteDataSource> {
  private final AppModule module;

  /**
   * Source of the API interface, read only when a data source is requested.
   */
  private final Provider<RetrofitApisInterface> apiInterfaceProvider;

  public AppModule_ProvideRemoteDataSource$app_liveReleaseFactory(AppModule module, Provider<RetrofitApisInterface> apiInterfaceProvider) {
    this.module = module;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public IRemoteDataSource get() {
    // Each call resolves the API interface and asks the module for a data source. Any reuse comes
    // from the providers and the component, not from this class.
    return provideRemoteDataSource$app_liveRelease(module, apiInterfaceProvider.get());
  }

  public static AppModule_ProvideRemoteDataSource$app_liveReleaseFactory create(AppModule module, Provider<RetrofitApisInterface> apiInterfaceProvider) {
    return new AppModule_ProvideRemoteDataSource$app_liveReleaseFactory(module, apiInterfaceProvider);
  }

  public static IRemoteDataSource provideRemoteDataSource$app_liveRelease(AppModule instance, RetrofitApisInterface apiInterface) {
    // Rejects a null data source with NullPointerException instead of injecting it.
    return Preconditions.checkNotNull(instance.provideRemoteDataSource$app_liveRelease(apiInterface), "Cannot return null from a non-@Nullable @Provides method");
  }
}
