/*
 * Creates a SplashRepository from a Context, a remote data source and a preferences data source by
 * calling SplashModule.provideSplashRepository$app_liveRelease. get() resolves all three providers
 * on every call and delegates to the static method of the same name, which does the module call
 * and the null check. Nothing is cached here, so one repository per call unless outer scoping says
 * otherwise. A null from the module ends in an exception rather than an injected null.
 */
package com.ixnonix.ihf.ui.splash;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_ProvideSplashRepository$app_liveReleaseFactory implements Factory<SplashRepository> {
  private final SplashModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iSharedPreferencesProvider;

  public SplashModule_ProvideSplashRepository$app_liveReleaseFactory(SplashModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    this.module = module;
    // The providers are stored unresolved; lookups wait until get().
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iSharedPreferencesProvider = iSharedPreferencesProvider;
  }

  @Override
  public SplashRepository get() {
    // Resolution order is context, remote source, preferences source. A throwing provider stops
    // the build before the module is reached.
    return provideSplashRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get(), iSharedPreferencesProvider.get());
  }

  public static SplashModule_ProvideSplashRepository$app_liveReleaseFactory create(
      SplashModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    return new SplashModule_ProvideSplashRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider, iSharedPreferencesProvider);
  }

  /**
   * Callers holding the dependencies can call this directly and skip the providers.
   */
  public static SplashRepository provideSplashRepository$app_liveRelease(SplashModule instance,
      Context context, IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iSharedPreferences) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideSplashRepository$app_liveRelease(context, iRemoteDataSource, iSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
