/*
 * Fills the repository of a TrophyMapViewModelFactory that already exists: injectMembers takes a
 * TrophyMapRepository from the held provider and passes it to the static injectRepository, which
 * writes it into the instance's repository field.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrophyMapViewModelFactory_MembersInjector implements MembersInjector<TrophyMapViewModelFactory> {
  private final Provider<TrophyMapRepository> repositoryProvider;

  public TrophyMapViewModelFactory_MembersInjector(
      Provider<TrophyMapRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<TrophyMapViewModelFactory> create(
      Provider<TrophyMapRepository> repositoryProvider) {
    return new TrophyMapViewModelFactory_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(TrophyMapViewModelFactory instance) {
    // The repository is fetched from the provider on every injectMembers call, not once when this
    // injector is built.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(TrophyMapViewModelFactory instance,
      TrophyMapRepository repository) {
    instance.repository = repository;
  }
}
