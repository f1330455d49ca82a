/*
 * Creates a PlayerRepository for the dependency graph by calling the PlayerModule method
 * providePlayerRepository$app_liveRelease with a Context and an IRemoteDataSource. Both values
 * come from their providers on each get, and the module is asked again each time, so this factory
 * caches nothing itself. The static methods let a caller build the factory, or run the delegation
 * and null check directly when the arguments are already at hand.
 */
package com.ixnonix.ihf.ui.teams.player;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvidePlayerRepository$app_liveReleaseFactory implements Factory<PlayerRepository> {
  private final PlayerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public PlayerModule_ProvidePlayerRepository$app_liveReleaseFactory(PlayerModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public PlayerRepository get() {
    return providePlayerRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static PlayerModule_ProvidePlayerRepository$app_liveReleaseFactory create(
      PlayerModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new PlayerModule_ProvidePlayerRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static PlayerRepository providePlayerRepository$app_liveRelease(PlayerModule instance,
      Context context, IRemoteDataSource iRemoteDataSource) {
    // A null from the module becomes a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.providePlayerRepository$app_liveRelease(context, iRemoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
