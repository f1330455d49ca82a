/*
 * Supplies a TeamStatisticsRepository to Dagger through the module method provideStatisticsModule,
 * which returns a repository despite its name. Each get() resolves a Context and an
 * IRemoteDataSource from their providers and passes them with the held TeamStatisticsModule to
 * that method, rejecting a null result.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamStatisticsModule_ProvideStatisticsModuleFactory implements Factory<TeamStatisticsRepository> {
  private final TeamStatisticsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public TeamStatisticsModule_ProvideStatisticsModuleFactory(TeamStatisticsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public TeamStatisticsRepository get() {
    // Every call resolves both providers and invokes the module again; no instance is kept here.
    return provideStatisticsModule(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static TeamStatisticsModule_ProvideStatisticsModuleFactory create(
      TeamStatisticsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new TeamStatisticsModule_ProvideStatisticsModuleFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static TeamStatisticsRepository provideStatisticsModule(TeamStatisticsModule instance,
      Context context, IRemoteDataSource dataSource) {
    // A null return from the module method becomes a NullPointerException with this message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideStatisticsModule(context, dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
