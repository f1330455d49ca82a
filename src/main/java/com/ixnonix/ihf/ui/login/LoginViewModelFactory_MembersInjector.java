/*
 * Sets the context and loginRepository fields of an existing LoginViewModelFactory. injectMembers
 * fetches the Context first and the LoginRepository second from the stored Providers and writes
 * each through its static inject method.
 */
package com.ixnonix.ihf.ui.login;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModelFactory_MembersInjector implements MembersInjector<LoginViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<LoginViewModelFactory> create(Provider<Context> contextProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginViewModelFactory_MembersInjector(contextProvider, loginRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    injectLoginRepository(instance, loginRepositoryProvider.get());
  }

  public static void injectContext(LoginViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectLoginRepository(LoginViewModelFactory instance,
      LoginRepository loginRepository) {
    // This is a plain field assignment with no null check, so loginRepository must be non-private
    // and visible in this package.
    instance.loginRepository = loginRepository;
  }
}
