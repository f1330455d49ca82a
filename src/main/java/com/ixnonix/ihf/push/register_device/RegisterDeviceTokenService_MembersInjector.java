/*
 * Fills the registerDeviceTokenRepository field of a RegisterDeviceTokenService. injectMembers
 * pulls one repository from the stored provider and passes it to the static injector, which writes
 * the field.
 */
package com.ixnonix.ihf.push.register_device;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterDeviceTokenService_MembersInjector implements MembersInjector<RegisterDeviceTokenService> {
  private final Provider<RegisterDeviceTokenRepository> registerDeviceTokenRepositoryProvider;

  public RegisterDeviceTokenService_MembersInjector(
      Provider<RegisterDeviceTokenRepository> registerDeviceTokenRepositoryProvider) {
    this.registerDeviceTokenRepositoryProvider = registerDeviceTokenRepositoryProvider;
  }

  public static MembersInjector<RegisterDeviceTokenService> create(
      Provider<RegisterDeviceTokenRepository> registerDeviceTokenRepositoryProvider) {
    return new RegisterDeviceTokenService_MembersInjector(registerDeviceTokenRepositoryProvider);
  }

  @Override
  public void injectMembers(RegisterDeviceTokenService instance) {
    injectRegisterDeviceTokenRepository(instance, registerDeviceTokenRepositoryProvider.get());
  }

  public static void injectRegisterDeviceTokenRepository(RegisterDeviceTokenService instance,
      RegisterDeviceTokenRepository registerDeviceTokenRepository) {
    // This is a plain field write. The field must be reachable from this package, a null instance
    // throws a NullPointerException, and a repeated call replaces the earlier repository.
    instance.registerDeviceTokenRepository = registerDeviceTokenRepository;
  }
}
