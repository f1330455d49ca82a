/*
 * Supplies the IDownloadHelper that AppModule builds. The factory holds only the module, so each
 * get() calls the module method again. Whether one helper is shared depends on how the component
 * uses this factory.
 */
package com.ixnonix.ihf.di;

import com.ixnonix.ihf.utils.downloadHelper.IDownloadHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for AppModule's provideDownloadHelper, in the shape of the other generated factories.
 */
public final class AppModule_ProvideDownloadHelper$app_liveReleaseFactory implements Factory<IDownloadHelper> {
  private final AppModule module;

  public AppModule_ProvideDownloadHelper$app_liveReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IDownloadHelper get() {
    return provideDownloadHelper$app_liveRelease(module);
  }

  public static AppModule_ProvideDownloadHelper$app_liveReleaseFactory create(AppModule module) {
    return new AppModule_ProvideDownloadHelper$app_liveReleaseFactory(module);
  }

  public static IDownloadHelper provideDownloadHelper$app_liveRelease(AppModule instance) {
    // Calls the module method under its exact name. A null return throws NullPointerException with
    // this message instead of being injected.
    return Preconditions.checkNotNull(instance.provideDownloadHelper$app_liveRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
