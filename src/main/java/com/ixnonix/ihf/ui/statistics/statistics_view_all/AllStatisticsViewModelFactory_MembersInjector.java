/*
 * Fills mAllStatisticsRepository and mContext on an AllStatisticsViewModelFactory that already
 * exists, using two providers. injectMembers reads the repository provider first and the context
 * provider second, and passes each result to a static setter that assigns the field; either setter
 * can also be used on its own.
 */
package com.ixnonix.ihf.ui.statistics.statistics_view_all;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllStatisticsViewModelFactory_MembersInjector implements MembersInjector<AllStatisticsViewModelFactory> {
  private final Provider<AllStatisticsRepository> mAllStatisticsRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public AllStatisticsViewModelFactory_MembersInjector(
      Provider<AllStatisticsRepository> mAllStatisticsRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.mAllStatisticsRepositoryProvider = mAllStatisticsRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<AllStatisticsViewModelFactory> create(
      Provider<AllStatisticsRepository> mAllStatisticsRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new AllStatisticsViewModelFactory_MembersInjector(mAllStatisticsRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(AllStatisticsViewModelFactory instance) {
    // The repository is assigned before the context is requested, so an exception from the context
    // provider leaves the instance only partly filled.
    injectMAllStatisticsRepository(instance, mAllStatisticsRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMAllStatisticsRepository(AllStatisticsViewModelFactory instance,
      AllStatisticsRepository mAllStatisticsRepository) {
    // No null check is made, so a null from the provider is stored as is.
    instance.mAllStatisticsRepository = mAllStatisticsRepository;
  }

  public static void injectMContext(AllStatisticsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
