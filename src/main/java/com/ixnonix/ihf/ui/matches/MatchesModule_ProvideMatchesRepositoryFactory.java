/*
 * Builds a MatchesRepository from a MatchesModule, using a Context and an IRemoteDataSource taken
 * from providers. get() forwards to the static provideMatchesRepository, which can also be called
 * directly with plain objects.
 */
package com.ixnonix.ihf.ui.matches;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MatchesModule_ProvideMatchesRepositoryFactory implements Factory<MatchesRepository> {
  private final MatchesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public MatchesModule_ProvideMatchesRepositoryFactory(MatchesModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MatchesRepository get() {
    // Both providers are read on every call and the module method runs each time, because nothing
    // is cached in this factory.
    return provideMatchesRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static MatchesModule_ProvideMatchesRepositoryFactory create(MatchesModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new MatchesModule_ProvideMatchesRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static MatchesRepository provideMatchesRepository(MatchesModule instance, Context context,
      IRemoteDataSource remoteDataSource) {
    // A null from the module makes checkNotNull throw NullPointerException with this message; a
    // non-null repository is returned as is.
    return Preconditions.checkNotNull(instance.provideMatchesRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
