/*
 * Builds a MatchCenterRepository by taking a Context and an IRemoteDataSource from their providers
 * and passing both to a MatchCenterModule. The instance get() and the static
 * provideMatchCenterRepository share one path, and that path rejects a null result.
 */
package com.ixnonix.ihf.ui.matches.match_center;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MatchCenterModule_ProvideMatchCenterRepositoryFactory implements Factory<MatchCenterRepository> {
  private final MatchCenterModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public MatchCenterModule_ProvideMatchCenterRepositoryFactory(MatchCenterModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MatchCenterRepository get() {
    // Every call reads both providers again and runs the module method again, so repeated calls
    // cache nothing here.
    return provideMatchCenterRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static MatchCenterModule_ProvideMatchCenterRepositoryFactory create(
      MatchCenterModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new MatchCenterModule_ProvideMatchCenterRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static MatchCenterRepository provideMatchCenterRepository(MatchCenterModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // checkNotNull throws NullPointerException with this message if the module returns null;
    // otherwise the repository comes back unchanged.
    return Preconditions.checkNotNull(instance.provideMatchCenterRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
