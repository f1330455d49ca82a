/*
 * Produces an AllStatisticsRepository for the dependency graph by calling the matching method on
 * an AllStatisticsModule with a Context and an IRemoteDataSource. Every get obtains both arguments
 * from their providers at that moment and invokes the module again, so this class keeps no
 * repository between calls. create builds the factory, and the static
 * provideAllStatisticsRepository does the delegation and null check for callers that already hold
 * the arguments.
 */
package com.ixnonix.ihf.ui.statistics.statistics_view_all;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllStatisticsModule_ProvideAllStatisticsRepositoryFactory implements Factory<AllStatisticsRepository> {
  private final AllStatisticsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public AllStatisticsModule_ProvideAllStatisticsRepositoryFactory(AllStatisticsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public AllStatisticsRepository get() {
    return provideAllStatisticsRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static AllStatisticsModule_ProvideAllStatisticsRepositoryFactory create(
      AllStatisticsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new AllStatisticsModule_ProvideAllStatisticsRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static AllStatisticsRepository provideAllStatisticsRepository(AllStatisticsModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // If the module returns null, this throws a NullPointerException with the given message, so
    // the module method must always produce an object.
    return Preconditions.checkNotNull(instance.provideAllStatisticsRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
