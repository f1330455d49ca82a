/*
 * Sets the mContext field of an existing PhotoViewModelFactory from a stored Context Provider
 * whenever Dagger calls injectMembers.
 */
package com.ixnonix.ihf.ui.full_image_viewer;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoViewModelFactory_MembersInjector implements MembersInjector<PhotoViewModelFactory> {
  private final Provider<Context> mContextProvider;

  public PhotoViewModelFactory_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<PhotoViewModelFactory> create(Provider<Context> mContextProvider) {
    return new PhotoViewModelFactory_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(PhotoViewModelFactory instance) {
    // The Context written is whatever the provider yields at this moment, because the injector
    // itself caches nothing between injections.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(PhotoViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
