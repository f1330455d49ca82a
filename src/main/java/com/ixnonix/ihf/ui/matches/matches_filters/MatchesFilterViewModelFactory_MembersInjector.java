/*
 * Fills the repository and context fields of an existing MatchesFilterViewModelFactory from two
 * providers. injectMembers pulls one value from each provider per call and hands them to the
 * static setters. Those setters assign the fields directly, so the fields must stay non-private
 * and non-final for this class to compile.
 */
package com.ixnonix.ihf.ui.matches.matches_filters;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchesFilterViewModelFactory_MembersInjector
    implements MembersInjector<MatchesFilterViewModelFactory> {
  private final Provider<MatchesFilterRepository> repositoryProvider;

  private final Provider<Context> mContextProvider;

  public MatchesFilterViewModelFactory_MembersInjector(
      Provider<MatchesFilterRepository> repositoryProvider, Provider<Context> mContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<MatchesFilterViewModelFactory> create(
      Provider<MatchesFilterRepository> repositoryProvider, Provider<Context> mContextProvider) {
    return new MatchesFilterViewModelFactory_MembersInjector(repositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(MatchesFilterViewModelFactory instance) {
    injectRepository(instance, repositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectRepository(
      MatchesFilterViewModelFactory instance, MatchesFilterRepository repository) {
    instance.repository = repository;
  }

  public static void injectMContext(MatchesFilterViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
