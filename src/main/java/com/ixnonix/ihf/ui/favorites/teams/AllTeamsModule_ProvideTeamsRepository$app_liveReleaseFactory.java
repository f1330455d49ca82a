/*
 * Supplies an AllTeamsRepository for Dagger by calling
 * AllTeamsModule.provideTeamsRepository$app_liveRelease with a Context and an IRemoteDataSource.
 * Both come from providers stored through create or the constructor. Each get resolves the two
 * providers in argument order, then goes through the static helper. The helper turns a null result
 * into a NullPointerException.
 */
package com.ixnonix.ihf.ui.favorites.teams;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllTeamsModule_ProvideTeamsRepository$app_liveReleaseFactory implements Factory<AllTeamsRepository> {
  private final AllTeamsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public AllTeamsModule_ProvideTeamsRepository$app_liveReleaseFactory(AllTeamsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public AllTeamsRepository get() {
    // Providers are asked again on every call. Any single-instance behaviour has to come from
    // outside this class.
    return provideTeamsRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static AllTeamsModule_ProvideTeamsRepository$app_liveReleaseFactory create(
      AllTeamsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new AllTeamsModule_ProvideTeamsRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static AllTeamsRepository provideTeamsRepository$app_liveRelease(AllTeamsModule instance,
      Context context, IRemoteDataSource iRemoteDataSource) {
    // Static, so a caller holding ready values can skip the providers. The null check still
    // applies.
    return Preconditions.checkNotNull(instance.provideTeamsRepository$app_liveRelease(context, iRemoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
