/*
 * Sets the mContext field of an existing ViewPagerImageViewerViewModelFactory, taking the value
 * from a stored Context Provider each time injectMembers runs.
 */
package com.ixnonix.ihf.ui.full_image_viewer;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewPagerImageViewerViewModelFactory_MembersInjector implements MembersInjector<ViewPagerImageViewerViewModelFactory> {
  private final Provider<Context> mContextProvider;

  public ViewPagerImageViewerViewModelFactory_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ViewPagerImageViewerViewModelFactory> create(
      Provider<Context> mContextProvider) {
    return new ViewPagerImageViewerViewModelFactory_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ViewPagerImageViewerViewModelFactory instance) {
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * This is a direct field write, so mContext must stay non-private and in this package, and
   * renaming the field means this setter has to change too.
   */
  public static void injectMContext(ViewPagerImageViewerViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
