/*
 * Builds a StatisticsRepository for the dependency graph by calling the matching method on a
 * StatisticsModule with a Context and an IRemoteDataSource. Each get call takes both values fresh
 * from their providers and asks the module again, so this factory keeps no repository of its own
 * and any reuse comes from the providers or an outer wrapper. The static methods let a caller
 * build the factory with create, or run the delegation and null check directly with arguments
 * already in hand.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StatisticsModule_ProvideStatisticsRepositoryFactory implements Factory<StatisticsRepository> {
  private final StatisticsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public StatisticsModule_ProvideStatisticsRepositoryFactory(StatisticsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public StatisticsRepository get() {
    return provideStatisticsRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static StatisticsModule_ProvideStatisticsRepositoryFactory create(StatisticsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new StatisticsModule_ProvideStatisticsRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static StatisticsRepository provideStatisticsRepository(StatisticsModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // passing null on, so the module method must always produce an object.
    return Preconditions.checkNotNull(instance.provideStatisticsRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
