/*
 * Fills the repository and Context fields of a ForgetPasswordViewModelFactory that already exists,
 * for Dagger's member injection. injectMembers fetches one value from each stored Provider and
 * writes it through the static inject methods, repository first and Context second. The static
 * setters assign the fields directly, so those fields must stay non-private and visible from this
 * package.
 */
package com.ixnonix.ihf.ui.forget_password;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordViewModelFactory_MembersInjector implements MembersInjector<ForgetPasswordViewModelFactory> {
  private final Provider<ForgetPasswordRepository> forgetRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ForgetPasswordViewModelFactory_MembersInjector(
      Provider<ForgetPasswordRepository> forgetRepositoryProvider,
      Provider<Context> contextProvider) {
    this.forgetRepositoryProvider = forgetRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ForgetPasswordViewModelFactory> create(
      Provider<ForgetPasswordRepository> forgetRepositoryProvider,
      Provider<Context> contextProvider) {
    return new ForgetPasswordViewModelFactory_MembersInjector(forgetRepositoryProvider, contextProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordViewModelFactory instance) {
    // Neither value is checked for null here, and whatever each provider returns is written as is.
    injectForgetRepository(instance, forgetRepositoryProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectForgetRepository(ForgetPasswordViewModelFactory instance,
      ForgetPasswordRepository forgetRepository) {
    instance.forgetRepository = forgetRepository;
  }

  public static void injectContext(ForgetPasswordViewModelFactory instance, Context context) {
    instance.context = context;
  }
}
