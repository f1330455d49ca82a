/*
 * Supplies an AllCompetitionsRepository for Dagger from an AllCompetitionsModule, a Context
 * provider and an IRemoteDataSource provider. Unlike the favorites factory, it uses no preferences
 * source. get resolves both providers, context first, and passes them with the module to the
 * static helper. The helper calls provideCompetitionsRepository$app_liveRelease and throws
 * NullPointerException if the result is null.
 */
package com.ixnonix.ihf.ui.favorites.competitions;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllCompetitionsModule_ProvideCompetitionsRepository$app_liveReleaseFactory implements Factory<AllCompetitionsRepository> {
  private final AllCompetitionsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public AllCompetitionsModule_ProvideCompetitionsRepository$app_liveReleaseFactory(
      AllCompetitionsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public AllCompetitionsRepository get() {
    // A new module call is made on every get. Nothing is cached, so repeated calls can yield
    // different repository objects.
    return provideCompetitionsRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get());
  }

  public static AllCompetitionsModule_ProvideCompetitionsRepository$app_liveReleaseFactory create(
      AllCompetitionsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new AllCompetitionsModule_ProvideCompetitionsRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider);
  }

  public static AllCompetitionsRepository provideCompetitionsRepository$app_liveRelease(
      AllCompetitionsModule instance, Context context,
      IRemoteDataSource iRemoteDataSource) {
    // The fixed message is the text of the NullPointerException raised when the module method
    // returns null.
    return Preconditions.checkNotNull(instance.provideCompetitionsRepository$app_liveRelease(context, iRemoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
