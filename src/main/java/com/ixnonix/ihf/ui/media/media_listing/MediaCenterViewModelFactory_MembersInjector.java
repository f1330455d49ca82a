/*
 * Fills the context and media repository fields of an existing MediaCenterViewModelFactory from
 * two providers. injectMembers reads each provider once per call and passes the values to the
 * static setters. Those setters assign the fields directly, so both fields must stay non-private
 * and non-final.
 */
package com.ixnonix.ihf.ui.media.media_listing;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaCenterViewModelFactory_MembersInjector
    implements MembersInjector<MediaCenterViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaCenterRepository> mediaRepositoryProvider;

  public MediaCenterViewModelFactory_MembersInjector(
      Provider<Context> contextProvider,
      Provider<MediaCenterRepository> mediaRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
  }

  public static MembersInjector<MediaCenterViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<MediaCenterRepository> mediaRepositoryProvider) {
    return new MediaCenterViewModelFactory_MembersInjector(contextProvider, mediaRepositoryProvider);
  }

  @Override
  public void injectMembers(MediaCenterViewModelFactory instance) {
    // The context goes in before the repository, so if the context provider throws, the repository
    // field is left untouched.
    injectContext(instance, contextProvider.get());
    injectMediaRepository(instance, mediaRepositoryProvider.get());
  }

  public static void injectContext(MediaCenterViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectMediaRepository(
      MediaCenterViewModelFactory instance, MediaCenterRepository mediaRepository) {
    instance.mediaRepository = mediaRepository;
  }
}
