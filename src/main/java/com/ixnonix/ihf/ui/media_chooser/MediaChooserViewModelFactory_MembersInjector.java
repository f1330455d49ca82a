/*
 * Gives an existing MediaChooserViewModelFactory its Context through Dagger members injection.
 * create stores one Context provider, and each injectMembers call pulls a fresh value from it and
 * writes it into the instance.
 */
package com.ixnonix.ihf.ui.media_chooser;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaChooserViewModelFactory_MembersInjector implements MembersInjector<MediaChooserViewModelFactory> {
  private final Provider<Context> mContextProvider;

  public MediaChooserViewModelFactory_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<MediaChooserViewModelFactory> create(
      Provider<Context> mContextProvider) {
    return new MediaChooserViewModelFactory_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(MediaChooserViewModelFactory instance) {
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so the field must be visible from this package;
   * a null Context is stored as is.
   */
  public static void injectMContext(MediaChooserViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
