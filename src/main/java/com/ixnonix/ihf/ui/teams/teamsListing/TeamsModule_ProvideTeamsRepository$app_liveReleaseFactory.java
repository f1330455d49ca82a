/*
 * Supplies a TeamsRepository to the dependency graph by calling the TeamsModule method
 * provideTeamsRepository$app_liveRelease with a Context and an IRemoteDataSource. Every get reads
 * both values fresh from their providers and calls the module again, so no repository is held here
 * between calls. create constructs the factory, and the static
 * provideTeamsRepository$app_liveRelease does the delegation and null check when the caller
 * already has the arguments.
 */
package com.ixnonix.ihf.ui.teams.teamsListing;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamsModule_ProvideTeamsRepository$app_liveReleaseFactory implements Factory<TeamsRepository> {
  private final TeamsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public TeamsModule_ProvideTeamsRepository$app_liveReleaseFactory(TeamsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public TeamsRepository get() {
    return provideTeamsRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static TeamsModule_ProvideTeamsRepository$app_liveReleaseFactory create(
      TeamsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new TeamsModule_ProvideTeamsRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static TeamsRepository provideTeamsRepository$app_liveRelease(TeamsModule instance,
      Context context, IRemoteDataSource iRemoteDataSource) {
    // The module must not return null; if it does, a NullPointerException with this message is
    // thrown here.
    return Preconditions.checkNotNull(instance.provideTeamsRepository$app_liveRelease(context, iRemoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
