/*
 * Builds a LoginRepository for Dagger from three inputs: a Context, an IRemoteDataSource and an
 * IPreferencesDataSource. get() resolves the three Providers in that order and forwards them, with
 * the stored LoginModule, to the static provideLoginRepository$app_liveRelease. That static method
 * calls the module's method of the same name and turns a null result into an exception. create()
 * builds the factory from the same four values the constructor takes.
 */
package com.ixnonix.ihf.ui.login;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideLoginRepository$app_liveReleaseFactory implements Factory<LoginRepository> {
  private final LoginModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  /**
   * Holds the preferences data source, which is passed to the module as its third argument even
   * though the field name differs from the IPreferencesDataSource type.
   */
  private final Provider<IPreferencesDataSource> iSharedPreferencesProvider;

  public LoginModule_ProvideLoginRepository$app_liveReleaseFactory(LoginModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iSharedPreferencesProvider = iSharedPreferencesProvider;
  }

  @Override
  public LoginRepository get() {
    return provideLoginRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get(), iSharedPreferencesProvider.get());
  }

  public static LoginModule_ProvideLoginRepository$app_liveReleaseFactory create(LoginModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    return new LoginModule_ProvideLoginRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider, iSharedPreferencesProvider);
  }

  public static LoginRepository provideLoginRepository$app_liveRelease(LoginModule instance,
      Context context, IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iPreferencesDataSource) {
    // The argument order must match the module method: context, then remote source, then
    // preferences. A null result throws with this message.
    return Preconditions.checkNotNull(instance.provideLoginRepository$app_liveRelease(context, iRemoteDataSource, iPreferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
