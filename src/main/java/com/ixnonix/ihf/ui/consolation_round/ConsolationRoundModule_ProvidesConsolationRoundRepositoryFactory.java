/*
 * Supplies a ConsolationRoundRepository by passing a Context and an IRemoteDataSource to
 * providesConsolationRoundRepository on the held ConsolationRoundModule. get() draws both values
 * from their providers and then calls the static providesConsolationRoundRepository. The static
 * method can also be used directly with values the caller already has. Whether results are shared
 * depends on the module and providers.
 */
package com.ixnonix.ihf.ui.consolation_round;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsolationRoundModule_ProvidesConsolationRoundRepositoryFactory implements Factory<ConsolationRoundRepository> {
  private final ConsolationRoundModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public ConsolationRoundModule_ProvidesConsolationRoundRepositoryFactory(
      ConsolationRoundModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public ConsolationRoundRepository get() {
    // Each get() asks both providers again and calls the module again, so this class keeps no
    // result between calls.
    return providesConsolationRoundRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static ConsolationRoundModule_ProvidesConsolationRoundRepositoryFactory create(
      ConsolationRoundModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new ConsolationRoundModule_ProvidesConsolationRoundRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static ConsolationRoundRepository providesConsolationRoundRepository(
      ConsolationRoundModule instance, Context context, IRemoteDataSource remoteDataSource) {
    // If the module returns null, checkNotNull throws with this message and get() never returns
    // null.
    return Preconditions.checkNotNull(instance.providesConsolationRoundRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
