/*
 * Supplies a FavoritesRepository for Dagger through the FavoritesModule method
 * provideTeamsRepository$app_liveRelease, despite the Teams in the name. The module, a Context
 * provider, an IRemoteDataSource provider and an IPreferencesDataSource provider are held from
 * create. On each get, the factory takes one value from each provider in argument order and sends
 * them through the static helper. The helper throws NullPointerException with a fixed message if
 * the module returns null.
 */
package com.ixnonix.ihf.ui.favorites;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FavoritesModule_ProvideTeamsRepository$app_liveReleaseFactory implements Factory<FavoritesRepository> {
  private final FavoritesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  /**
   * Only stores its arguments. It checks none of them for null, so a missing provider fails later,
   * when get is called.
   */
  public FavoritesModule_ProvideTeamsRepository$app_liveReleaseFactory(FavoritesModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public FavoritesRepository get() {
    // Every call reaches the providers and the module again. This class keeps no instance between
    // calls.
    return provideTeamsRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static FavoritesModule_ProvideTeamsRepository$app_liveReleaseFactory create(
      FavoritesModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new FavoritesModule_ProvideTeamsRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider, iPreferencesDataSourceProvider);
  }

  public static FavoritesRepository provideTeamsRepository$app_liveRelease(FavoritesModule instance,
      Context context, IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iPreferencesDataSource) {
    // Static, so it can be called with values that are already resolved. The non-null rule holds
    // on that path as well.
    return Preconditions.checkNotNull(instance.provideTeamsRepository$app_liveRelease(context, iRemoteDataSource, iPreferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
