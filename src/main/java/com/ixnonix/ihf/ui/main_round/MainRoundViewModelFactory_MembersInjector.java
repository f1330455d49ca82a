/*
 * Sets the mainRoundRepository and mContext fields of an existing MainRoundViewModelFactory from
 * two providers. injectMembers takes one value from each provider and hands it to a static setter,
 * and each setter writes a single field and can be used on its own.
 */
package com.ixnonix.ihf.ui.main_round;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainRoundViewModelFactory_MembersInjector implements MembersInjector<MainRoundViewModelFactory> {
  private final Provider<MainRoundRepository> mainRoundRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public MainRoundViewModelFactory_MembersInjector(
      Provider<MainRoundRepository> mainRoundRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.mainRoundRepositoryProvider = mainRoundRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<MainRoundViewModelFactory> create(
      Provider<MainRoundRepository> mainRoundRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new MainRoundViewModelFactory_MembersInjector(mainRoundRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(MainRoundViewModelFactory instance) {
    // The repository is fetched and written first, then the context; a null instance throws
    // NullPointerException at the first write.
    injectMainRoundRepository(instance, mainRoundRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMainRoundRepository(MainRoundViewModelFactory instance,
      MainRoundRepository mainRoundRepository) {
    // Plain field assignment with no null check, so the field must be reachable from this package.
    instance.mainRoundRepository = mainRoundRepository;
  }

  public static void injectMContext(MainRoundViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
