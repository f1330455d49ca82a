/*
 * Supplies a TrophyHomeRepository by passing a Context and an IRemoteDataSource to
 * provideTrophyHomeRepository on the held TrophyHomeModule. get() first draws both values from
 * their providers and then calls the static provideTrophyHomeRepository. The static method can
 * also be called with values the caller already holds. Whether repeated calls share one repository
 * depends on the module and providers, not on this class.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_home;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrophyHomeModule_ProvideTrophyHomeRepositoryFactory implements Factory<TrophyHomeRepository> {
  private final TrophyHomeModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public TrophyHomeModule_ProvideTrophyHomeRepositoryFactory(TrophyHomeModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public TrophyHomeRepository get() {
    // Each get() asks both providers again and calls the module again.
    return provideTrophyHomeRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static TrophyHomeModule_ProvideTrophyHomeRepositoryFactory create(TrophyHomeModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new TrophyHomeModule_ProvideTrophyHomeRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static TrophyHomeRepository provideTrophyHomeRepository(TrophyHomeModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // If the module returns null, checkNotNull throws with this message instead of passing null
    // on.
    return Preconditions.checkNotNull(instance.provideTrophyHomeRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
