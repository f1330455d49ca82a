/*
 * Fills three fields of an existing MediaDetailsViewModelFactory: a context, its media details
 * repository, and a MatchCenterRepository taken from the matches package. injectMembers reads each
 * of the three providers once per call and hands the values to static setters that assign the
 * fields directly, so those fields must stay non-private and non-final. Each static setter can
 * also be called on its own to set a single field.
 */
package com.ixnonix.ihf.ui.media.media_details;

import android.content.Context;

import com.ixnonix.ihf.ui.matches.match_center.MatchCenterRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaDetailsViewModelFactory_MembersInjector
    implements MembersInjector<MediaDetailsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaDetailsRepository> mediaDetailsRepositoryProvider;

  private final Provider<MatchCenterRepository> matchCenterRepositoryProvider;

  public MediaDetailsViewModelFactory_MembersInjector(
      Provider<Context> contextProvider,
      Provider<MediaDetailsRepository> mediaDetailsRepositoryProvider,
      Provider<MatchCenterRepository> matchCenterRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.mediaDetailsRepositoryProvider = mediaDetailsRepositoryProvider;
    this.matchCenterRepositoryProvider = matchCenterRepositoryProvider;
  }

  public static MembersInjector<MediaDetailsViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<MediaDetailsRepository> mediaDetailsRepositoryProvider,
      Provider<MatchCenterRepository> matchCenterRepositoryProvider) {
    return new MediaDetailsViewModelFactory_MembersInjector(
        contextProvider, mediaDetailsRepositoryProvider, matchCenterRepositoryProvider);
  }

  @Override
  public void injectMembers(MediaDetailsViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    injectMediaDetailsRepository(instance, mediaDetailsRepositoryProvider.get());
    injectMatchCenterRepository(instance, matchCenterRepositoryProvider.get());
  }

  public static void injectContext(MediaDetailsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectMediaDetailsRepository(
      MediaDetailsViewModelFactory instance, MediaDetailsRepository mediaDetailsRepository) {
    instance.mediaDetailsRepository = mediaDetailsRepository;
  }

  /**
   * This field's type is the matches package's repository, so renaming or moving
   * MatchCenterRepository also requires updating the import above.
   */
  public static void injectMatchCenterRepository(
      MediaDetailsViewModelFactory instance, MatchCenterRepository matchCenterRepository) {
    instance.matchCenterRepository = matchCenterRepository;
  }
}
