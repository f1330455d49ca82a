/*
 * Fills the mContext and repository fields of an existing CompetitionDetailsViewModelFactory.
 * injectMembers() takes a Context and then a CompetitionDetailsRepository from the stored
 * providers. It assigns each through a static setter that writes the field directly.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompetitionDetailsViewModelFactory_MembersInjector implements MembersInjector<CompetitionDetailsViewModelFactory> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompetitionDetailsRepository> repositoryProvider;

  public CompetitionDetailsViewModelFactory_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompetitionDetailsRepository> repositoryProvider) {
    this.mContextProvider = mContextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CompetitionDetailsViewModelFactory> create(
      Provider<Context> mContextProvider,
      Provider<CompetitionDetailsRepository> repositoryProvider) {
    return new CompetitionDetailsViewModelFactory_MembersInjector(mContextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(CompetitionDetailsViewModelFactory instance) {
    injectMContext(instance, mContextProvider.get());
    // This runs after the factory has been constructed. Its constructor sees repository and
    // mContext unset, and both are set only once injectMembers() returns.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectMContext(CompetitionDetailsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectRepository(CompetitionDetailsViewModelFactory instance,
      CompetitionDetailsRepository repository) {
    instance.repository = repository;
  }
}
