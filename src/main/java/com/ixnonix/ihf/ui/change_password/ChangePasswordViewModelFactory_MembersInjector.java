/*
 * Fills the context and changePasswordRepository fields of a ChangePasswordViewModelFactory that
 * already exists. injectMembers() resolves a Context first, then a ChangePasswordRepository. It
 * writes each one through a static setter that assigns the field directly, so both fields must be
 * visible from this package.
 */
package com.ixnonix.ihf.ui.change_password;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordViewModelFactory_MembersInjector implements MembersInjector<ChangePasswordViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<ChangePasswordRepository> changePasswordRepositoryProvider;

  public ChangePasswordViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<ChangePasswordRepository> changePasswordRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.changePasswordRepositoryProvider = changePasswordRepositoryProvider;
  }

  public static MembersInjector<ChangePasswordViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<ChangePasswordRepository> changePasswordRepositoryProvider) {
    return new ChangePasswordViewModelFactory_MembersInjector(contextProvider, changePasswordRepositoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordViewModelFactory instance) {
    // The fields are set only after the object has been constructed. Any code in
    // ChangePasswordViewModelFactory's constructor therefore still sees both fields unset.
    injectContext(instance, contextProvider.get());
    injectChangePasswordRepository(instance, changePasswordRepositoryProvider.get());
  }

  public static void injectContext(ChangePasswordViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectChangePasswordRepository(ChangePasswordViewModelFactory instance,
      ChangePasswordRepository changePasswordRepository) {
    instance.changePasswordRepository = changePasswordRepository;
  }
}
