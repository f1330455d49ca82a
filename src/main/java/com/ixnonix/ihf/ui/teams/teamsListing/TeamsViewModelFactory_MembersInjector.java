/*
 * Assigns context and teamsRepository on a TeamsViewModelFactory that is already built, using two
 * providers. injectMembers takes the Context first and then the TeamsRepository, and passes each
 * to a static setter that writes the field; a setter can also fill one field alone.
 */
package com.ixnonix.ihf.ui.teams.teamsListing;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamsViewModelFactory_MembersInjector implements MembersInjector<TeamsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  public TeamsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<TeamsRepository> teamsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
  }

  public static MembersInjector<TeamsViewModelFactory> create(Provider<Context> contextProvider,
      Provider<TeamsRepository> teamsRepositoryProvider) {
    return new TeamsViewModelFactory_MembersInjector(contextProvider, teamsRepositoryProvider);
  }

  @Override
  public void injectMembers(TeamsViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    injectTeamsRepository(instance, teamsRepositoryProvider.get());
  }

  public static void injectContext(TeamsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectTeamsRepository(TeamsViewModelFactory instance,
      TeamsRepository teamsRepository) {
    // Plain field assignment with no null check, which needs teamsRepository to be non-private and
    // reachable from this package.
    instance.teamsRepository = teamsRepository;
  }
}
