/*
 * Gives a RefreshViewModelFactory its Context. injectMembers() takes a Context from the stored
 * provider and assigns it straight to the instance's context field. create() only wraps the
 * provider, and nothing is resolved before injectMembers().
 */
package com.ixnonix.ihf.ui.common;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefreshViewModelFactory_MembersInjector implements MembersInjector<RefreshViewModelFactory> {
  private final Provider<Context> contextProvider;

  public RefreshViewModelFactory_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RefreshViewModelFactory> create(Provider<Context> contextProvider) {
    return new RefreshViewModelFactory_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(RefreshViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(RefreshViewModelFactory instance, Context context) {
    instance.context = context;
  }
}
