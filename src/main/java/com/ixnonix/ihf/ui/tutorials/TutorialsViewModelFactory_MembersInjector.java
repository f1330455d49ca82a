/*
 * Fills the mContext and tutorialsRepository fields of an existing TutorialsViewModelFactory.
 * injectMembers resolves the Context provider first, then the repository provider, and assigns
 * each value directly to the instance's non-private fields through static setters.
 */
package com.ixnonix.ihf.ui.tutorials;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialsViewModelFactory_MembersInjector implements MembersInjector<TutorialsViewModelFactory> {
  private final Provider<Context> mContextProvider;

  private final Provider<TutorialsRepository> tutorialsRepositoryProvider;

  public TutorialsViewModelFactory_MembersInjector(Provider<Context> mContextProvider,
      Provider<TutorialsRepository> tutorialsRepositoryProvider) {
    this.mContextProvider = mContextProvider;
    this.tutorialsRepositoryProvider = tutorialsRepositoryProvider;
  }

  public static MembersInjector<TutorialsViewModelFactory> create(
      Provider<Context> mContextProvider,
      Provider<TutorialsRepository> tutorialsRepositoryProvider) {
    return new TutorialsViewModelFactory_MembersInjector(mContextProvider, tutorialsRepositoryProvider);
  }

  @Override
  public void injectMembers(TutorialsViewModelFactory instance) {
    // If the repository provider throws, mContext has already been assigned and
    // tutorialsRepository stays unset.
    injectMContext(instance, mContextProvider.get());
    injectTutorialsRepository(instance, tutorialsRepositoryProvider.get());
  }

  /**
   * Named after the mContext field; it assigns with no null check.
   */
  public static void injectMContext(TutorialsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectTutorialsRepository(TutorialsViewModelFactory instance,
      TutorialsRepository tutorialsRepository) {
    instance.tutorialsRepository = tutorialsRepository;
  }
}
