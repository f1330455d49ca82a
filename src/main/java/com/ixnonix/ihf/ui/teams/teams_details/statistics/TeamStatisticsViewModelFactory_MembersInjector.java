/*
 * Sets the context and statisticsRepository fields on an existing TeamStatisticsViewModelFactory.
 * injectMembers resolves the Context provider first, then the repository provider, and writes each
 * result straight into the instance's non-private field through a static setter.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamStatisticsViewModelFactory_MembersInjector implements MembersInjector<TeamStatisticsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<TeamStatisticsRepository> statisticsRepositoryProvider;

  public TeamStatisticsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<TeamStatisticsRepository> statisticsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.statisticsRepositoryProvider = statisticsRepositoryProvider;
  }

  public static MembersInjector<TeamStatisticsViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<TeamStatisticsRepository> statisticsRepositoryProvider) {
    return new TeamStatisticsViewModelFactory_MembersInjector(contextProvider, statisticsRepositoryProvider);
  }

  @Override
  public void injectMembers(TeamStatisticsViewModelFactory instance) {
    // Order matters only when a provider fails: a failing repository provider leaves context
    // already set.
    injectContext(instance, contextProvider.get());
    injectStatisticsRepository(instance, statisticsRepositoryProvider.get());
  }

  public static void injectContext(TeamStatisticsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  /**
   * Overwrites any repository already in the field; calling it twice keeps the last value.
   */
  public static void injectStatisticsRepository(TeamStatisticsViewModelFactory instance,
      TeamStatisticsRepository statisticsRepository) {
    instance.statisticsRepository = statisticsRepository;
  }
}
