/*
 * Injects a NewsRepository and a Context into an existing NewsViewModelFactory. injectMembers asks
 * each stored provider for a value in a fixed order and passes it to a static setter that writes
 * the field directly.
 */
package com.ixnonix.ihf.ui.news.news_listing;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsViewModelFactory_MembersInjector implements MembersInjector<NewsViewModelFactory> {
  private final Provider<NewsRepository> mNewsRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public NewsViewModelFactory_MembersInjector(Provider<NewsRepository> mNewsRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.mNewsRepositoryProvider = mNewsRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<NewsViewModelFactory> create(
      Provider<NewsRepository> mNewsRepositoryProvider, Provider<Context> mContextProvider) {
    return new NewsViewModelFactory_MembersInjector(mNewsRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(NewsViewModelFactory instance) {
    // The repository comes first; an exception from the Context provider leaves the repository set
    // but the Context field unchanged.
    injectMNewsRepository(instance, mNewsRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Public and static, so one field can be set from a value already in hand; null is accepted and
   * stored.
   */
  public static void injectMNewsRepository(NewsViewModelFactory instance,
      NewsRepository mNewsRepository) {
    instance.mNewsRepository = mNewsRepository;
  }

  public static void injectMContext(NewsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
