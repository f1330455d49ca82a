/*
 * Supplies a TeamDetailsRepository to Dagger. Each get() pulls a Context and an IRemoteDataSource
 * from their providers and passes them, with the held TeamDetailsModule instance, to the module's
 * provider method. The static helper rejects a null result, so this factory only returns non-null
 * repositories.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeamDetailsModule_ProvideTeamsDetailsRepository$app_liveReleaseFactory implements Factory<TeamDetailsRepository> {
  private final TeamDetailsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public TeamDetailsModule_ProvideTeamsDetailsRepository$app_liveReleaseFactory(TeamDetailsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public TeamDetailsRepository get() {
    // Both providers are asked again and the module method runs again on every call; nothing here
    // caches the repository.
    return provideTeamsDetailsRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static TeamDetailsModule_ProvideTeamsDetailsRepository$app_liveReleaseFactory create(TeamDetailsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new TeamDetailsModule_ProvideTeamsDetailsRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  /**
   * Can be called with already-resolved arguments when no providers are at hand; it applies the
   * same null check as get().
   */
  public static TeamDetailsRepository provideTeamsDetailsRepository$app_liveRelease(
      TeamDetailsModule instance, Context context, IRemoteDataSource dataSource) {
    // checkNotNull throws a NullPointerException carrying this message when the module method
    // returns null.
    return Preconditions.checkNotNull(instance.provideTeamsDetailsRepository$app_liveRelease(context, dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
