/*
 * Fills two fields of a TrophyHomeViewModelFactory that already exists: injectMembers takes a
 * TrophyHomeRepository and a Context from the two held providers and passes each to its own static
 * setter, which writes it into trophyHomeRepository or mContext. The static setters can also be
 * called on their own to set one field.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_home;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrophyHomeViewModelFactory_MembersInjector implements MembersInjector<TrophyHomeViewModelFactory> {
  private final Provider<TrophyHomeRepository> trophyHomeRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public TrophyHomeViewModelFactory_MembersInjector(
      Provider<TrophyHomeRepository> trophyHomeRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.trophyHomeRepositoryProvider = trophyHomeRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<TrophyHomeViewModelFactory> create(
      Provider<TrophyHomeRepository> trophyHomeRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new TrophyHomeViewModelFactory_MembersInjector(trophyHomeRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(TrophyHomeViewModelFactory instance) {
    // Both providers are asked again on every injectMembers call. The repository is written first,
    // then the Context.
    injectTrophyHomeRepository(instance, trophyHomeRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectTrophyHomeRepository(TrophyHomeViewModelFactory instance,
      TrophyHomeRepository trophyHomeRepository) {
    instance.trophyHomeRepository = trophyHomeRepository;
  }

  public static void injectMContext(TrophyHomeViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
