/*
 * Fills the context and allCompetitionsRepository fields of an AllCompetitionsViewModelFactory
 * from two providers kept by this injector. injectMembers assigns the context and then the
 * repository, through static helpers that write the fields directly. Those fields must therefore
 * stay visible within the package. Neither helper checks for null, so a null from a provider is
 * stored as it is.
 */
package com.ixnonix.ihf.ui.favorites.competitions;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCompetitionsViewModelFactory_MembersInjector implements MembersInjector<AllCompetitionsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AllCompetitionsRepository> allCompetitionsRepositoryProvider;

  public AllCompetitionsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<AllCompetitionsRepository> allCompetitionsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.allCompetitionsRepositoryProvider = allCompetitionsRepositoryProvider;
  }

  public static MembersInjector<AllCompetitionsViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<AllCompetitionsRepository> allCompetitionsRepositoryProvider) {
    return new AllCompetitionsViewModelFactory_MembersInjector(contextProvider, allCompetitionsRepositoryProvider);
  }

  @Override
  public void injectMembers(AllCompetitionsViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    // Asks the repository provider at injection time, so the repository the factory holds is
    // whatever that provider returns at that moment.
    injectAllCompetitionsRepository(instance, allCompetitionsRepositoryProvider.get());
  }

  public static void injectContext(AllCompetitionsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectAllCompetitionsRepository(AllCompetitionsViewModelFactory instance,
      AllCompetitionsRepository allCompetitionsRepository) {
    // Overwrites any earlier value without checking it.
    instance.allCompetitionsRepository = allCompetitionsRepository;
  }
}
