/*
 * Sets the matchesRepository and mContext fields of a MatchesViewModelFactory that already exists.
 * injectMembers takes one value from each provider and hands it to the matching static setter, and
 * the setters can also be called on their own.
 */
package com.ixnonix.ihf.ui.matches;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchesViewModelFactory_MembersInjector implements MembersInjector<MatchesViewModelFactory> {
  private final Provider<MatchesRepository> matchesRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public MatchesViewModelFactory_MembersInjector(
      Provider<MatchesRepository> matchesRepositoryProvider, Provider<Context> mContextProvider) {
    this.matchesRepositoryProvider = matchesRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<MatchesViewModelFactory> create(
      Provider<MatchesRepository> matchesRepositoryProvider, Provider<Context> mContextProvider) {
    return new MatchesViewModelFactory_MembersInjector(matchesRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(MatchesViewModelFactory instance) {
    // The repository is written before the context; a null instance throws NullPointerException on
    // the first assignment.
    injectMatchesRepository(instance, matchesRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMatchesRepository(MatchesViewModelFactory instance,
      MatchesRepository matchesRepository) {
    // Writes the field directly without checking for null, so the field must be visible within
    // this package.
    instance.matchesRepository = matchesRepository;
  }

  public static void injectMContext(MatchesViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
