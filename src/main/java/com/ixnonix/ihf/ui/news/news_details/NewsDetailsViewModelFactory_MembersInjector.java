/*
 * Fills the repository and Context fields of a NewsDetailsViewModelFactory that already exists.
 * create stores one provider per dependency. injectMembers then takes a value from each provider
 * and hands it to a static setter that assigns the field directly, so both fields must be
 * reachable from this package.
 */
package com.ixnonix.ihf.ui.news.news_details;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailsViewModelFactory_MembersInjector implements MembersInjector<NewsDetailsViewModelFactory> {
  private final Provider<NewsDetailsRepository> mNewsDetailsRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public NewsDetailsViewModelFactory_MembersInjector(
      Provider<NewsDetailsRepository> mNewsDetailsRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.mNewsDetailsRepositoryProvider = mNewsDetailsRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<NewsDetailsViewModelFactory> create(
      Provider<NewsDetailsRepository> mNewsDetailsRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new NewsDetailsViewModelFactory_MembersInjector(mNewsDetailsRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(NewsDetailsViewModelFactory instance) {
    // The repository is fetched and set before the Context. If fetching the Context throws, the
    // repository field is already assigned and the Context field keeps its earlier value.
    injectMNewsDetailsRepository(instance, mNewsDetailsRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Static, so a caller that already holds a repository can set this one field without building an
   * injector; the value is stored without a null check.
   */
  public static void injectMNewsDetailsRepository(NewsDetailsViewModelFactory instance,
      NewsDetailsRepository mNewsDetailsRepository) {
    instance.mNewsDetailsRepository = mNewsDetailsRepository;
  }

  public static void injectMContext(NewsDetailsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
