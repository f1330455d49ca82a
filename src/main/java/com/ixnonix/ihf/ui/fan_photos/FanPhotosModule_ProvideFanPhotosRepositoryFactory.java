/*
 * Builds a FanPhotosRepository for Dagger's object graph from a FanPhotosModule and three
 * providers: a Context, an IRemoteDataSource and an IPreferencesDataSource. The component makes
 * one factory through create. Each get call then asks every provider for a value, left to right,
 * and passes the values with the module to the static helper. The helper calls the module's
 * provideFanPhotosRepository method and throws NullPointerException if it returns null, so that
 * module method must always return an object.
 */
package com.ixnonix.ihf.ui.fan_photos;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FanPhotosModule_ProvideFanPhotosRepositoryFactory implements Factory<FanPhotosRepository> {
  private final FanPhotosModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public FanPhotosModule_ProvideFanPhotosRepositoryFactory(FanPhotosModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public FanPhotosRepository get() {
    // Nothing is cached here: each call goes back to the providers and the module, so any reuse of
    // one repository depends on whatever wraps this factory.
    return provideFanPhotosRepository(module, contextProvider.get(), remoteDataSourceProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static FanPhotosModule_ProvideFanPhotosRepositoryFactory create(FanPhotosModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new FanPhotosModule_ProvideFanPhotosRepositoryFactory(module, contextProvider, remoteDataSourceProvider, iPreferencesDataSourceProvider);
  }

  public static FanPhotosRepository provideFanPhotosRepository(FanPhotosModule instance,
      Context context, IRemoteDataSource remoteDataSource,
      IPreferencesDataSource iPreferencesDataSource) {
    // The helper is static, so callers that already hold the values can use it without providers,
    // and they still get the same null check.
    return Preconditions.checkNotNull(instance.provideFanPhotosRepository(context, remoteDataSource, iPreferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
