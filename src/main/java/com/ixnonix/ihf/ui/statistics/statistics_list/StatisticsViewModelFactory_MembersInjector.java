/*
 * Sets the two injectable fields of a StatisticsViewModelFactory that already exists, using two
 * providers. injectMembers gets a StatisticsRepository first and then a Context, and hands each to
 * a static setter that writes the field directly; either setter can also be called alone to fill
 * one field.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsViewModelFactory_MembersInjector implements MembersInjector<StatisticsViewModelFactory> {
  private final Provider<StatisticsRepository> mStatisticsRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public StatisticsViewModelFactory_MembersInjector(
      Provider<StatisticsRepository> mStatisticsRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.mStatisticsRepositoryProvider = mStatisticsRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<StatisticsViewModelFactory> create(
      Provider<StatisticsRepository> mStatisticsRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new StatisticsViewModelFactory_MembersInjector(mStatisticsRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(StatisticsViewModelFactory instance) {
    // The repository is fetched and stored before the context is requested, so if the context
    // provider throws, the repository is already set.
    injectMStatisticsRepository(instance, mStatisticsRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMStatisticsRepository(StatisticsViewModelFactory instance,
      StatisticsRepository mStatisticsRepository) {
    // Direct assignment needs the field to be non-private and reachable from this package; the
    // value is stored unchecked, null included.
    instance.mStatisticsRepository = mStatisticsRepository;
  }

  public static void injectMContext(StatisticsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
