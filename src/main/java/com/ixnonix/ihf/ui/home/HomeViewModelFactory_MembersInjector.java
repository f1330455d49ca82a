/*
 * Writes a CompetitionsMainRepository and a Context into an existing HomeViewModelFactory.
 * injectMembers takes one value from each stored Provider, repository first, and stores them
 * through the static inject methods. Those methods assign the fields directly, so the fields must
 * be non-private and visible from this package.
 */
package com.ixnonix.ihf.ui.home;

import android.content.Context;

import com.ixnonix.ihf.ui.competitions.CompetitionsMainRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeViewModelFactory_MembersInjector implements MembersInjector<HomeViewModelFactory> {
  private final Provider<CompetitionsMainRepository> competitionsMainRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public HomeViewModelFactory_MembersInjector(
      Provider<CompetitionsMainRepository> competitionsMainRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.competitionsMainRepositoryProvider = competitionsMainRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<HomeViewModelFactory> create(
      Provider<CompetitionsMainRepository> competitionsMainRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new HomeViewModelFactory_MembersInjector(competitionsMainRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(HomeViewModelFactory instance) {
    // Both Providers are asked on every injection, so which repository instance is written depends
    // on how its binding is scoped, since this injector keeps no copy.
    injectCompetitionsMainRepository(instance, competitionsMainRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectCompetitionsMainRepository(HomeViewModelFactory instance,
      CompetitionsMainRepository competitionsMainRepository) {
    instance.competitionsMainRepository = competitionsMainRepository;
  }

  public static void injectMContext(HomeViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
