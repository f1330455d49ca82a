/*
 * Injects a CompetitionsMainRepository and a Context into an existing
 * CompetitionsMainViewModelFactory. It assigns them directly to the competitionsMainRepository and
 * mContext fields, which must therefore be visible from this package. injectMembers() resolves the
 * repository before the context. The two static setters let a caller that already holds the values
 * assign them without providers.
 */
package com.ixnonix.ihf.ui.competitions;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompetitionsMainViewModelFactory_MembersInjector implements MembersInjector<CompetitionsMainViewModelFactory> {
  private final Provider<CompetitionsMainRepository> competitionsMainRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public CompetitionsMainViewModelFactory_MembersInjector(
      Provider<CompetitionsMainRepository> competitionsMainRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.competitionsMainRepositoryProvider = competitionsMainRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<CompetitionsMainViewModelFactory> create(
      Provider<CompetitionsMainRepository> competitionsMainRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new CompetitionsMainViewModelFactory_MembersInjector(competitionsMainRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(CompetitionsMainViewModelFactory instance) {
    // Each injectMembers call asks both providers again. Two factories injected this way share a
    // repository only if the repository provider returns the same instance.
    injectCompetitionsMainRepository(instance, competitionsMainRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectCompetitionsMainRepository(CompetitionsMainViewModelFactory instance,
      CompetitionsMainRepository competitionsMainRepository) {
    instance.competitionsMainRepository = competitionsMainRepository;
  }

  public static void injectMContext(CompetitionsMainViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
