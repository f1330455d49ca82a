/*
 * Fills three fields of a SplashViewModelFactory: a Context, a SplashRepository and a
 * RegisterDeviceTokenRepository. injectMembers takes one value from each provider and assigns them
 * in that order through static setters that do nothing else. The setters can also be called one at
 * a time, for example when a component already holds one of the values. Providers are asked again
 * on every injectMembers call, so this class keeps no values between calls.
 */
package com.ixnonix.ihf.ui.splash;

import android.content.Context;

import com.ixnonix.ihf.push.register_device.RegisterDeviceTokenRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashViewModelFactory_MembersInjector implements MembersInjector<SplashViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<SplashRepository> splashRepositoryProvider;

  private final Provider<RegisterDeviceTokenRepository> mRegisterDeviceTokenRepositoryProvider;

  public SplashViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<SplashRepository> splashRepositoryProvider,
      Provider<RegisterDeviceTokenRepository> mRegisterDeviceTokenRepositoryProvider) {
    // Construction only records the providers; none is called here.
    this.contextProvider = contextProvider;
    this.splashRepositoryProvider = splashRepositoryProvider;
    this.mRegisterDeviceTokenRepositoryProvider = mRegisterDeviceTokenRepositoryProvider;
  }

  public static MembersInjector<SplashViewModelFactory> create(Provider<Context> contextProvider,
      Provider<SplashRepository> splashRepositoryProvider,
      Provider<RegisterDeviceTokenRepository> mRegisterDeviceTokenRepositoryProvider) {
    return new SplashViewModelFactory_MembersInjector(contextProvider, splashRepositoryProvider, mRegisterDeviceTokenRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashViewModelFactory instance) {
    // Assignment order is context, splash repository, device token repository. If a later provider
    // throws, the fields set before it stay set.
    injectContext(instance, contextProvider.get());
    injectSplashRepository(instance, splashRepositoryProvider.get());
    injectMRegisterDeviceTokenRepository(instance, mRegisterDeviceTokenRepositoryProvider.get());
  }

  public static void injectContext(SplashViewModelFactory instance, Context context) {
    // Direct field writes; the target fields must be reachable from this package.
    instance.context = context;
  }

  public static void injectSplashRepository(SplashViewModelFactory instance,
      SplashRepository splashRepository) {
    instance.splashRepository = splashRepository;
  }

  public static void injectMRegisterDeviceTokenRepository(SplashViewModelFactory instance,
      RegisterDeviceTokenRepository mRegisterDeviceTokenRepository) {
    // Overwrites any repository the instance already held; repeated injection replaces it.
    instance.mRegisterDeviceTokenRepository = mRegisterDeviceTokenRepository;
  }
}
