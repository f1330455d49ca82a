/*
 * Supplies a ChangePasswordRepository to Dagger by calling ChangePasswordModule's provider method.
 * The constructor and create() only store the module and three providers; nothing is resolved
 * until get() runs. get() then takes a Context, an IRemoteDataSource and an IPreferencesDataSource
 * from the providers, in that order, and passes them with the module to the static helper. The
 * helper calls the module and refuses a null result.
 */
package com.ixnonix.ihf.ui.change_password;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePasswordModule_ProvideChangePasswordRepository$app_liveReleaseFactory implements Factory<ChangePasswordRepository> {
  private final ChangePasswordModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iSharedPreferencesProvider;

  public ChangePasswordModule_ProvideChangePasswordRepository$app_liveReleaseFactory(
      ChangePasswordModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iSharedPreferencesProvider = iSharedPreferencesProvider;
  }

  @Override
  public ChangePasswordRepository get() {
    // Each call asks all three providers again. Whether the repository and its inputs are new or
    // shared across calls depends on how those providers are bound, not on this class.
    return provideChangePasswordRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get(), iSharedPreferencesProvider.get());
  }

  public static ChangePasswordModule_ProvideChangePasswordRepository$app_liveReleaseFactory create(
      ChangePasswordModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    return new ChangePasswordModule_ProvideChangePasswordRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider, iSharedPreferencesProvider);
  }

  /**
   * Static, so a caller that already holds the module and resolved dependencies can get the
   * repository without going through the providers.
   */
  public static ChangePasswordRepository provideChangePasswordRepository$app_liveRelease(
      ChangePasswordModule instance, Context context, IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iSharedPreferences) {
    // checkNotNull returns the module's repository unchanged. If the module method returned null,
    // it throws NullPointerException with this message, so get() never hands back null.
    return Preconditions.checkNotNull(instance.provideChangePasswordRepository$app_liveRelease(context, iRemoteDataSource, iSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
