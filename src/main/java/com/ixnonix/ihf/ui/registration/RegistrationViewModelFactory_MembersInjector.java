/*
 * Sets the repository and Context fields of a RegistrationViewModelFactory from their providers.
 * injectMembers writes the repository first, then the Context, each through a static setter that
 * only assigns. A fresh value is requested from each provider on every injectMembers call.
 */
package com.ixnonix.ihf.ui.registration;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationViewModelFactory_MembersInjector implements MembersInjector<RegistrationViewModelFactory> {
  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public RegistrationViewModelFactory_MembersInjector(
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<RegistrationViewModelFactory> create(
      Provider<RegistrationRepository> registrationRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new RegistrationViewModelFactory_MembersInjector(registrationRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(RegistrationViewModelFactory instance) {
    // If the Context provider throws after this line, the repository field stays set.
    injectRegistrationRepository(instance, registrationRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectRegistrationRepository(RegistrationViewModelFactory instance,
      RegistrationRepository registrationRepository) {
    // Assigns the field directly, so it must be visible from this package.
    instance.registrationRepository = registrationRepository;
  }

  public static void injectMContext(RegistrationViewModelFactory instance, Context mContext) {
    // Replaces any Context already held by the instance.
    instance.mContext = mContext;
  }
}
