/*
 * Builds an AugmentRealityRepository for Dagger. It stores an AugmentRealityModule and providers
 * for a Context, an IRemoteDataSource and an IPreferencesDataSource. get() resolves the three
 * providers and passes them, through the static provide method, to the module method
 * provideChangePasswordRepository$app_liveRelease, whose return type is AugmentRealityRepository.
 * The static method adds a null check, so every path through this class ends in it.
 */
package com.ixnonix.ihf.ui.augmentReality;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AugmentRealityModule_ProvideChangePasswordRepository$app_liveReleaseFactory implements Factory<AugmentRealityRepository> {
  private final AugmentRealityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  /**
   * Despite its name, this provider supplies an IPreferencesDataSource, the same type as the
   * preferences providers in the other factories.
   */
  private final Provider<IPreferencesDataSource> iSharedPreferencesProvider;

  public AugmentRealityModule_ProvideChangePasswordRepository$app_liveReleaseFactory(
      AugmentRealityModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iSharedPreferencesProvider = iSharedPreferencesProvider;
  }

  @Override
  public AugmentRealityRepository get() {
    // Arguments are resolved left to right: context, remote source, then preferences. A provider
    // that throws stops the later ones and the module call. No result is kept, so every call
    // repeats the chain.
    return provideChangePasswordRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get(), iSharedPreferencesProvider.get());
  }

  public static AugmentRealityModule_ProvideChangePasswordRepository$app_liveReleaseFactory create(
      AugmentRealityModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    return new AugmentRealityModule_ProvideChangePasswordRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider, iSharedPreferencesProvider);
  }

  public static AugmentRealityRepository provideChangePasswordRepository$app_liveRelease(
      AugmentRealityModule instance, Context context, IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iSharedPreferences) {
    // A null result from the module raises a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideChangePasswordRepository$app_liveRelease(context, iRemoteDataSource, iSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
