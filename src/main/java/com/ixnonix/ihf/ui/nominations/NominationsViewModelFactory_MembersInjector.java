/*
 * Sets three fields on an existing NominationsViewModelFactory: a Context, a NominationsRepository
 * and an IDownloadHelper. create stores one provider for each. injectMembers pulls a value from
 * each provider in turn and passes it to a matching static setter, which assigns the field
 * directly, so the fields must be visible from this package.
 */
package com.ixnonix.ihf.ui.nominations;

import android.content.Context;

import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NominationsViewModelFactory_MembersInjector implements MembersInjector<NominationsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<NominationsRepository> nominationsRepositoryProvider;

  private final Provider<IDownloadHelper> downloadHelperProvider;

  public NominationsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<NominationsRepository> nominationsRepositoryProvider,
      Provider<IDownloadHelper> downloadHelperProvider) {
    this.contextProvider = contextProvider;
    this.nominationsRepositoryProvider = nominationsRepositoryProvider;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  public static MembersInjector<NominationsViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<NominationsRepository> nominationsRepositoryProvider,
      Provider<IDownloadHelper> downloadHelperProvider) {
    return new NominationsViewModelFactory_MembersInjector(contextProvider, nominationsRepositoryProvider, downloadHelperProvider);
  }

  @Override
  public void injectMembers(NominationsViewModelFactory instance) {
    // Order is context, repository, then download helper. If a later provider throws, the fields
    // set before it stay assigned and the rest keep their earlier values.
    injectContext(instance, contextProvider.get());
    injectNominationsRepository(instance, nominationsRepositoryProvider.get());
    injectDownloadHelper(instance, downloadHelperProvider.get());
  }

  /**
   * Unlike the other injectors here, the field names carry no m prefix; each setter writes the
   * value as given, null included.
   */
  public static void injectContext(NominationsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectNominationsRepository(NominationsViewModelFactory instance,
      NominationsRepository nominationsRepository) {
    instance.nominationsRepository = nominationsRepository;
  }

  /**
   * Static, like the other setters, so a caller can assign the download helper alone without an
   * injector instance.
   */
  public static void injectDownloadHelper(NominationsViewModelFactory instance,
      IDownloadHelper downloadHelper) {
    instance.downloadHelper = downloadHelper;
  }
}
