/*
 * Fills the two injected fields of a FanPhotosViewModelFactory from a FanPhotosRepository provider
 * and a Context provider, which are stored when the injector is built. injectMembers writes the
 * repository first and then the context. The static inject methods assign the fields directly, so
 * those fields must stay visible to this package.
 */
package com.ixnonix.ihf.ui.fan_photos;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FanPhotosViewModelFactory_MembersInjector implements MembersInjector<FanPhotosViewModelFactory> {
  private final Provider<FanPhotosRepository> mFanPhotosRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public FanPhotosViewModelFactory_MembersInjector(
      Provider<FanPhotosRepository> mFanPhotosRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.mFanPhotosRepositoryProvider = mFanPhotosRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<FanPhotosViewModelFactory> create(
      Provider<FanPhotosRepository> mFanPhotosRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new FanPhotosViewModelFactory_MembersInjector(mFanPhotosRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(FanPhotosViewModelFactory instance) {
    injectMFanPhotosRepository(instance, mFanPhotosRepositoryProvider.get());
    // The two fields do not depend on each other, so this order matters only if one provider has
    // side effects.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMFanPhotosRepository(FanPhotosViewModelFactory instance,
      FanPhotosRepository mFanPhotosRepository) {
    // Plain assignment with no null check: a null from the provider is stored as it is and
    // replaces any earlier value.
    instance.mFanPhotosRepository = mFanPhotosRepository;
  }

  public static void injectMContext(FanPhotosViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
