/*
 * Fills three fields of an existing MatchCenterViewModelFactory: the repository, the Context and
 * an IDownloadHelper, each taken from its own provider. injectMembers reads each provider once and
 * passes the value to a static setter. Because each setter writes a single field directly, a
 * caller can set one dependency alone without touching the other two.
 */
package com.ixnonix.ihf.ui.matches.match_center;

import android.content.Context;

import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchCenterViewModelFactory_MembersInjector implements MembersInjector<MatchCenterViewModelFactory> {
  private final Provider<MatchCenterRepository> mMatchCenterRepositoryProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<IDownloadHelper> downloadHelperProvider;

  public MatchCenterViewModelFactory_MembersInjector(
      Provider<MatchCenterRepository> mMatchCenterRepositoryProvider,
      Provider<Context> mContextProvider, Provider<IDownloadHelper> downloadHelperProvider) {
    this.mMatchCenterRepositoryProvider = mMatchCenterRepositoryProvider;
    this.mContextProvider = mContextProvider;
    this.downloadHelperProvider = downloadHelperProvider;
  }

  public static MembersInjector<MatchCenterViewModelFactory> create(
      Provider<MatchCenterRepository> mMatchCenterRepositoryProvider,
      Provider<Context> mContextProvider, Provider<IDownloadHelper> downloadHelperProvider) {
    return new MatchCenterViewModelFactory_MembersInjector(mMatchCenterRepositoryProvider, mContextProvider, downloadHelperProvider);
  }

  @Override
  public void injectMembers(MatchCenterViewModelFactory instance) {
    // The writes happen in order: repository, context, then download helper. With a null instance
    // the first write throws NullPointerException, so no provider after the first is read.
    injectMMatchCenterRepository(instance, mMatchCenterRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectDownloadHelper(instance, downloadHelperProvider.get());
  }

  public static void injectMMatchCenterRepository(MatchCenterViewModelFactory instance,
      MatchCenterRepository mMatchCenterRepository) {
    // Plain assignment with no null check, so the field must be accessible from this package.
    instance.mMatchCenterRepository = mMatchCenterRepository;
  }

  public static void injectMContext(MatchCenterViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectDownloadHelper(MatchCenterViewModelFactory instance,
      IDownloadHelper downloadHelper) {
    // The download helper is stored as given, even if null, and nothing here checks it.
    instance.downloadHelper = downloadHelper;
  }
}
