/*
 * Fills the context, teamDetailsRepository and downloadHelper fields of an already constructed
 * TeamDetailsViewModelFactory. injectMembers takes one value from each provider, in the order
 * context, repository, download helper, and hands each to a static setter that writes the field
 * directly. Those fields must therefore be non-private and reachable from this package. The static
 * setters can also be called alone to set a single field.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview;

import android.content.Context;

import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeamDetailsViewModelFactory_MembersInjector implements MembersInjector<TeamDetailsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<TeamDetailsRepository> teamDetailsRepositoryProvider;

  private final Provider<IDownloadHelper> downloadHelperProvider;

  /**
   * Holds the providers only; no value is fetched until injectMembers runs.
   */
  public TeamDetailsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<TeamDetailsRepository> teamDetailsRepositoryProvider,
      Provider<IDownloadHelper> downloadHelperProvider) {
    this.contextProvider = contextProvider;
    this.teamDetailsRepositoryProvider = teamDetailsRepositoryProvider;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  public static MembersInjector<TeamDetailsViewModelFactory> create(
      Provider<Context> contextProvider, Provider<TeamDetailsRepository> teamDetailsRepositoryProvider,
      Provider<IDownloadHelper> downloadHelperProvider) {
    return new TeamDetailsViewModelFactory_MembersInjector(contextProvider, teamDetailsRepositoryProvider, downloadHelperProvider);
  }

  @Override
  public void injectMembers(TeamDetailsViewModelFactory instance) {
    // If a provider throws, injection stops there: fields assigned earlier keep their values and
    // later ones stay unset.
    injectContext(instance, contextProvider.get());
    injectTeamDetailsRepository(instance, teamDetailsRepositoryProvider.get());
    injectDownloadHelper(instance, downloadHelperProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null from the provider is stored as is.
   */
  public static void injectContext(TeamDetailsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectTeamDetailsRepository(TeamDetailsViewModelFactory instance,
      TeamDetailsRepository teamDetailsRepository) {
    instance.teamDetailsRepository = teamDetailsRepository;
  }

  public static void injectDownloadHelper(TeamDetailsViewModelFactory instance,
      IDownloadHelper downloadHelper) {
    instance.downloadHelper = downloadHelper;
  }
}
