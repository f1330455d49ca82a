/*
 * Fills two fields of a CompetitionTrophyViewModelFactory that already exists: injectMembers takes
 * a Context and a CompetitionTrophyRepository from the two held providers and passes each to its
 * own static setter, which writes it into the instance's context or repository field. Either
 * setter can also be called on its own.
 */
package com.ixnonix.ihf.ui.competitions.trophy.trophy_list;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompetitionTrophyViewModelFactory_MembersInjector implements MembersInjector<CompetitionTrophyViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<CompetitionTrophyRepository> repositoryProvider;

  public CompetitionTrophyViewModelFactory_MembersInjector(
      Provider<Context> contextProvider,
      Provider<CompetitionTrophyRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CompetitionTrophyViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<CompetitionTrophyRepository> repositoryProvider) {
    return new CompetitionTrophyViewModelFactory_MembersInjector(contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(CompetitionTrophyViewModelFactory instance) {
    // Both providers are asked again on every injectMembers call. The Context is written before
    // the repository.
    injectContext(instance, contextProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectContext(CompetitionTrophyViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectRepository(CompetitionTrophyViewModelFactory instance,
      CompetitionTrophyRepository repository) {
    instance.repository = repository;
  }
}
