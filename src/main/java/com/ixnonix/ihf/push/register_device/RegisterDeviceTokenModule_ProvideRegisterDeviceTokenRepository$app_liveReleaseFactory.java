/*
 * Builds a RegisterDeviceTokenRepository for Dagger from a RegisterDeviceTokenModule and three
 * providers: Context, IRemoteDataSource and IPreferencesDataSource. get() resolves the three
 * providers and forwards their values, through the static provide method, to the module method of
 * the same name. That static method also guards against a null result, so every path that yields a
 * repository is checked the same way.
 */
package com.ixnonix.ihf.push.register_device;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterDeviceTokenModule_ProvideRegisterDeviceTokenRepository$app_liveReleaseFactory implements Factory<RegisterDeviceTokenRepository> {
  private final RegisterDeviceTokenModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public RegisterDeviceTokenModule_ProvideRegisterDeviceTokenRepository$app_liveReleaseFactory(
      RegisterDeviceTokenModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public RegisterDeviceTokenRepository get() {
    // Java evaluates the arguments left to right, so the providers are asked in the order context,
    // remote source, preferences. If one throws, the later ones are not called and the module is
    // not reached. No result is stored, so each call repeats the whole chain.
    return provideRegisterDeviceTokenRepository$app_liveRelease(module, contextProvider.get(), iRemoteDataSourceProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static RegisterDeviceTokenModule_ProvideRegisterDeviceTokenRepository$app_liveReleaseFactory create(
      RegisterDeviceTokenModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new RegisterDeviceTokenModule_ProvideRegisterDeviceTokenRepository$app_liveReleaseFactory(module, contextProvider, iRemoteDataSourceProvider, iPreferencesDataSourceProvider);
  }

  public static RegisterDeviceTokenRepository provideRegisterDeviceTokenRepository$app_liveRelease(
      RegisterDeviceTokenModule instance, Context context, IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iPreferencesDataSource) {
    // A null from the module method is turned into a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.provideRegisterDeviceTokenRepository$app_liveRelease(context, iRemoteDataSource, iPreferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
