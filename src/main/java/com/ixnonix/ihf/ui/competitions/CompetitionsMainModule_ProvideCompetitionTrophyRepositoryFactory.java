/*
 * Supplies a CompetitionTrophyRepository to Dagger through CompetitionsMainModule's
 * provideCompetitionTrophyRepository method. The same module object can also feed other factories.
 * Construction and create() only store the module and the Context and IRemoteDataSource providers.
 * get() resolves both providers, Context first, then passes them to the static helper, which
 * returns the module's repository and fails on null.
 */
package com.ixnonix.ihf.ui.competitions;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_list.CompetitionTrophyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompetitionsMainModule_ProvideCompetitionTrophyRepositoryFactory implements Factory<CompetitionTrophyRepository> {
  private final CompetitionsMainModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public CompetitionsMainModule_ProvideCompetitionTrophyRepositoryFactory(
      CompetitionsMainModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public CompetitionTrophyRepository get() {
    // Both providers are queried again on every call, so repeated get() calls share a repository
    // only if the bindings behind them do.
    return provideCompetitionTrophyRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static CompetitionsMainModule_ProvideCompetitionTrophyRepositoryFactory create(
      CompetitionsMainModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new CompetitionsMainModule_ProvideCompetitionTrophyRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static CompetitionTrophyRepository provideCompetitionTrophyRepository(
      CompetitionsMainModule instance, Context context, IRemoteDataSource remoteDataSource) {
    // If the module returns null, a NullPointerException is thrown here with this message.
    // Otherwise the returned repository comes back unchanged.
    return Preconditions.checkNotNull(instance.provideCompetitionTrophyRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
