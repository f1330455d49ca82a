/*
 * Builds a MatchesFilterRepository by taking a Context and an IRemoteDataSource from their
 * providers and passing both to a MatchesModule. The same module also has its own factory for
 * MatchesRepository. Here get() and the static provideMatchesFilterRepository follow one path that
 * ends in a null check.
 */
package com.ixnonix.ihf.ui.matches;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.ui.matches.matches_filters.MatchesFilterRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MatchesModule_ProvideMatchesFilterRepositoryFactory implements Factory<MatchesFilterRepository> {
  private final MatchesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public MatchesModule_ProvideMatchesFilterRepositoryFactory(MatchesModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MatchesFilterRepository get() {
    // Each call reads both providers again and calls the module once more, so no result is kept
    // between calls.
    return provideMatchesFilterRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static MatchesModule_ProvideMatchesFilterRepositoryFactory create(MatchesModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new MatchesModule_ProvideMatchesFilterRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static MatchesFilterRepository provideMatchesFilterRepository(MatchesModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // checkNotNull throws NullPointerException with this message if the module gives back null,
    // and otherwise returns the repository unchanged.
    return Preconditions.checkNotNull(instance.provideMatchesFilterRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
