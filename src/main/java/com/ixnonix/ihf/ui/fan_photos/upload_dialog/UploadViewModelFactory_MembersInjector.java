/*
 * Sets mContext on an UploadViewModelFactory from a Context provider kept since construction,
 * which is the only field this injector fills.
 */
package com.ixnonix.ihf.ui.fan_photos.upload_dialog;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadViewModelFactory_MembersInjector implements MembersInjector<UploadViewModelFactory> {
  private final Provider<Context> mContextProvider;

  public UploadViewModelFactory_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<UploadViewModelFactory> create(Provider<Context> mContextProvider) {
    return new UploadViewModelFactory_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(UploadViewModelFactory instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(UploadViewModelFactory instance, Context mContext) {
    // The field is written directly, so mContext must not be private. The value is not checked for
    // null.
    instance.mContext = mContext;
  }
}
