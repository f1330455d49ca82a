/*
 * Sets the single context field of an existing ViewAllStatisticsViewModelFactory. injectMembers
 * resolves the Context provider once per call and assigns the value directly, replacing whatever
 * the field held before.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_statistics;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewAllStatisticsViewModelFactory_MembersInjector implements MembersInjector<ViewAllStatisticsViewModelFactory> {
  private final Provider<Context> contextProvider;

  public ViewAllStatisticsViewModelFactory_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ViewAllStatisticsViewModelFactory> create(
      Provider<Context> contextProvider) {
    return new ViewAllStatisticsViewModelFactory_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ViewAllStatisticsViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * Usable alone to set the field without a provider; no null check is applied.
   */
  public static void injectContext(ViewAllStatisticsViewModelFactory instance, Context context) {
    instance.context = context;
  }
}
