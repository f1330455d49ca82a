/*
 * Fills the PresidentCupRepository and Context fields of an existing PresidentCupViewModelFactory.
 * create keeps one provider per field. injectMembers takes a value from each in turn and hands it
 * to a static setter that assigns the field without checks, so the fields must be reachable from
 * this package.
 */
package com.ixnonix.ihf.ui.president_cup;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresidentCupViewModelFactory_MembersInjector implements MembersInjector<PresidentCupViewModelFactory> {
  private final Provider<PresidentCupRepository> presidentCupRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public PresidentCupViewModelFactory_MembersInjector(
      Provider<PresidentCupRepository> presidentCupRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.presidentCupRepositoryProvider = presidentCupRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<PresidentCupViewModelFactory> create(
      Provider<PresidentCupRepository> presidentCupRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new PresidentCupViewModelFactory_MembersInjector(presidentCupRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(PresidentCupViewModelFactory instance) {
    // The repository is set before the Context; should the Context provider throw, the repository
    // stays assigned and the Context field keeps its earlier value.
    injectPresidentCupRepository(instance, presidentCupRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Static so one field can be set from a value already held, with no injector instance needed;
   * null is stored as is.
   */
  public static void injectPresidentCupRepository(PresidentCupViewModelFactory instance,
      PresidentCupRepository presidentCupRepository) {
    instance.presidentCupRepository = presidentCupRepository;
  }

  public static void injectMContext(PresidentCupViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
