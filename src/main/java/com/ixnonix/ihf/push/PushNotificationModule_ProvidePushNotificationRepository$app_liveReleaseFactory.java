/*
 * Builds a PushNotificationRepository for Dagger. It keeps a PushNotificationModule and providers
 * for a Context and an IPreferencesDataSource, resolves both on each get() and passes them to the
 * module's provide method. The static provide method is the only route to the module, so get() and
 * any direct caller get the same null check.
 */
package com.ixnonix.ihf.push;

import android.content.Context;

import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushNotificationModule_ProvidePushNotificationRepository$app_liveReleaseFactory implements Factory<PushNotificationRepository> {
  private final PushNotificationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public PushNotificationModule_ProvidePushNotificationRepository$app_liveReleaseFactory(
      PushNotificationModule module, Provider<Context> contextProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public PushNotificationRepository get() {
    // Nothing is cached here. Each call resolves both providers again, context first, and calls
    // the module again. Whether callers share one repository therefore depends on the providers
    // and on any wrapping outside this class.
    return providePushNotificationRepository$app_liveRelease(module, contextProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static PushNotificationModule_ProvidePushNotificationRepository$app_liveReleaseFactory create(
      PushNotificationModule module, Provider<Context> contextProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new PushNotificationModule_ProvidePushNotificationRepository$app_liveReleaseFactory(module, contextProvider, iPreferencesDataSourceProvider);
  }

  public static PushNotificationRepository providePushNotificationRepository$app_liveRelease(
      PushNotificationModule instance, Context context,
      IPreferencesDataSource iPreferencesDataSource) {
    // If the module returns null, Preconditions.checkNotNull throws a NullPointerException with
    // this message, so a null repository never reaches a caller.
    return Preconditions.checkNotNull(instance.providePushNotificationRepository$app_liveRelease(context, iPreferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
