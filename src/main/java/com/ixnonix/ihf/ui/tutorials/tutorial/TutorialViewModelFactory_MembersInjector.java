/*
 * Sets the mContext field of an existing TutorialViewModelFactory from a Context Provider; create
 * wraps the provider, and each injectMembers call asks it for a value and passes that to the
 * static setter.
 */
package com.ixnonix.ihf.ui.tutorials.tutorial;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialViewModelFactory_MembersInjector implements MembersInjector<TutorialViewModelFactory> {
  private final Provider<Context> mContextProvider;

  public TutorialViewModelFactory_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<TutorialViewModelFactory> create(Provider<Context> mContextProvider) {
    return new TutorialViewModelFactory_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(TutorialViewModelFactory instance) {
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * The field is written directly, so mContext cannot be private and must be reachable from this
   * package.
   */
  public static void injectMContext(TutorialViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
