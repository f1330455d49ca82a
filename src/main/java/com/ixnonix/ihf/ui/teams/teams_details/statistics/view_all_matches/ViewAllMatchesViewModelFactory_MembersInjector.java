/*
 * Sets the single context field of an existing ViewAllMatchesViewModelFactory. injectMembers asks
 * the Context provider once per call and writes the result straight into the field, so repeat
 * calls replace it.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics.view_all_matches;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewAllMatchesViewModelFactory_MembersInjector implements MembersInjector<ViewAllMatchesViewModelFactory> {
  private final Provider<Context> contextProvider;

  public ViewAllMatchesViewModelFactory_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ViewAllMatchesViewModelFactory> create(
      Provider<Context> contextProvider) {
    return new ViewAllMatchesViewModelFactory_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ViewAllMatchesViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes without checks; a null Context is stored unchanged.
   */
  public static void injectContext(ViewAllMatchesViewModelFactory instance, Context context) {
    instance.context = context;
  }
}
