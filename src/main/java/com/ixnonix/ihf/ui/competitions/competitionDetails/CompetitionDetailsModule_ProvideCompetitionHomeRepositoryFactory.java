/*
 * Produces the CompetitionDetailsRepository binding. It does this by calling
 * CompetitionDetailsModule's provideCompetitionHomeRepository method. The constructor and create()
 * only store the module plus the Context and IRemoteDataSource providers. get() resolves both,
 * Context first, and hands them to the static helper. The helper returns the module's result and
 * throws NullPointerException if that result is null.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompetitionDetailsModule_ProvideCompetitionHomeRepositoryFactory implements Factory<CompetitionDetailsRepository> {
  private final CompetitionDetailsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public CompetitionDetailsModule_ProvideCompetitionHomeRepositoryFactory(
      CompetitionDetailsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public CompetitionDetailsRepository get() {
    // No caching happens here. Every get() goes back to the module with freshly requested
    // dependencies.
    return provideCompetitionHomeRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static CompetitionDetailsModule_ProvideCompetitionHomeRepositoryFactory create(
      CompetitionDetailsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new CompetitionDetailsModule_ProvideCompetitionHomeRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static CompetitionDetailsRepository provideCompetitionHomeRepository(
      CompetitionDetailsModule instance, Context context, IRemoteDataSource remoteDataSource) {
    // The module's method name differs from the type it returns. The helper passes its result
    // through checkNotNull unchanged unless that result is null.
    return Preconditions.checkNotNull(instance.provideCompetitionHomeRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
