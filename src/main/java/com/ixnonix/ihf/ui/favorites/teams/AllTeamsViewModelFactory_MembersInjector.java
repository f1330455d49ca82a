/*
 * Injects a Context and an AllTeamsRepository into an AllTeamsViewModelFactory, reading each from
 * its own provider held since construction. injectMembers writes context and then
 * allTeamsRepository, using static helpers that assign the fields directly.
 */
package com.ixnonix.ihf.ui.favorites.teams;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllTeamsViewModelFactory_MembersInjector implements MembersInjector<AllTeamsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AllTeamsRepository> allTeamsRepositoryProvider;

  public AllTeamsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<AllTeamsRepository> allTeamsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.allTeamsRepositoryProvider = allTeamsRepositoryProvider;
  }

  public static MembersInjector<AllTeamsViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<AllTeamsRepository> allTeamsRepositoryProvider) {
    return new AllTeamsViewModelFactory_MembersInjector(contextProvider, allTeamsRepositoryProvider);
  }

  @Override
  public void injectMembers(AllTeamsViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    // A fresh provider lookup happens on every injectMembers call, not once per injector.
    injectAllTeamsRepository(instance, allTeamsRepositoryProvider.get());
  }

  public static void injectContext(AllTeamsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectAllTeamsRepository(AllTeamsViewModelFactory instance,
      AllTeamsRepository allTeamsRepository) {
    // Direct field write with no null check, so the field must not be private.
    instance.allTeamsRepository = allTeamsRepository;
  }
}
