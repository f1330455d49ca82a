/*
 * Fills two fields of a ConsolationRoundViewModelFactory that already exists: injectMembers takes
 * a ConsolationRoundRepository and a Context from the two held providers and passes each to its
 * own static setter. The setters write consolationRoundRepository and mContext, and either setter
 * can also be called alone to set one field.
 */
package com.ixnonix.ihf.ui.consolation_round;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsolationRoundViewModelFactory_MembersInjector implements MembersInjector<ConsolationRoundViewModelFactory> {
  private final Provider<ConsolationRoundRepository> consolationRoundRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public ConsolationRoundViewModelFactory_MembersInjector(
      Provider<ConsolationRoundRepository> consolationRoundRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.consolationRoundRepositoryProvider = consolationRoundRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ConsolationRoundViewModelFactory> create(
      Provider<ConsolationRoundRepository> consolationRoundRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new ConsolationRoundViewModelFactory_MembersInjector(consolationRoundRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(ConsolationRoundViewModelFactory instance) {
    // Both providers are asked again on every injectMembers call. The repository is written first,
    // then the Context.
    injectConsolationRoundRepository(instance, consolationRoundRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectConsolationRoundRepository(ConsolationRoundViewModelFactory instance,
      ConsolationRoundRepository consolationRoundRepository) {
    instance.consolationRoundRepository = consolationRoundRepository;
  }

  public static void injectMContext(ConsolationRoundViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
