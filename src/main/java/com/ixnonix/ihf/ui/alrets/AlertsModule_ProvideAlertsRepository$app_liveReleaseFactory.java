/*
 * Builds an AlertsRepository for Dagger. It holds an AlertsModule plus providers for a Context, an
 * IRemoteDataSource and an IPreferencesDataSource. On each get() it resolves the three values and
 * passes them, through the static provide method, to the module's
 * provideAlertsRepository$app_liveRelease. The static method is public, so code holding its own
 * dependencies can call it directly and still get the null check.
 */
package com.ixnonix.ihf.ui.alrets;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertsModule_ProvideAlertsRepository$app_liveReleaseFactory implements Factory<AlertsRepository> {
  private final AlertsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public AlertsModule_ProvideAlertsRepository$app_liveReleaseFactory(AlertsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public AlertsRepository get() {
    // Each call resolves all three providers again, in argument order, and asks the module for a
    // fresh result. This class keeps no repository between calls.
    return provideAlertsRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static AlertsModule_ProvideAlertsRepository$app_liveReleaseFactory create(
      AlertsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new AlertsModule_ProvideAlertsRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider, iPreferencesDataSourceProvider);
  }

  public static AlertsRepository provideAlertsRepository$app_liveRelease(AlertsModule instance,
      Context context, IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iPreferencesDataSource) {
    // A null from the module causes a NullPointerException carrying this message, so callers never
    // receive a null AlertsRepository.
    return Preconditions.checkNotNull(instance.provideAlertsRepository$app_liveRelease(context, iRemoteDataSource, iPreferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
