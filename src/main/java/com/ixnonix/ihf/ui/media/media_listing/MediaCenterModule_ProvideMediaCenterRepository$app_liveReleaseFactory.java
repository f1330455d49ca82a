/*
 * Supplies a MediaCenterRepository by asking MediaCenterModule to build it from a context and a
 * remote data source. The constructor and create only keep the module and the two providers. get
 * resolves both, context first, then goes through the static provide method, which invokes the
 * module and rejects a null result.
 */
package com.ixnonix.ihf.ui.media.media_listing;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaCenterModule_ProvideMediaCenterRepository$app_liveReleaseFactory
    implements Factory<MediaCenterRepository> {
  private final MediaCenterModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public MediaCenterModule_ProvideMediaCenterRepository$app_liveReleaseFactory(
      MediaCenterModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public MediaCenterRepository get() {
    // Every call reads both providers and invokes the module anew; this class keeps no result
    // between calls.
    return provideMediaCenterRepository$app_liveRelease(
        module,
        contextProvider.get(),
        iRemoteDataSourceProvider.get());
  }

  public static MediaCenterModule_ProvideMediaCenterRepository$app_liveReleaseFactory create(
      MediaCenterModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new MediaCenterModule_ProvideMediaCenterRepository$app_liveReleaseFactory(
        module, contextProvider, iRemoteDataSourceProvider);
  }

  public static MediaCenterRepository provideMediaCenterRepository$app_liveRelease(
      MediaCenterModule instance,
      Context context,
      IRemoteDataSource iRemoteDataSource) {
    // A null from the module throws NullPointerException with this message; a non-null repository
    // is returned as is.
    return Preconditions.checkNotNull(
        instance.provideMediaCenterRepository$app_liveRelease(
            context,
            iRemoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
