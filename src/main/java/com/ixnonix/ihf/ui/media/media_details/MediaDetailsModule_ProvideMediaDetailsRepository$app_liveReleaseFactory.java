/*
 * Supplies a MediaDetailsRepository by asking MediaDetailsModule to build it from a context and a
 * remote data source. Construction only stores the module and the two providers. get resolves
 * them, context first, and passes the values through the static provide method, which calls the
 * module and turns a null result into an exception.
 */
package com.ixnonix.ihf.ui.media.media_details;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaDetailsModule_ProvideMediaDetailsRepository$app_liveReleaseFactory
    implements Factory<MediaDetailsRepository> {
  private final MediaDetailsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  public MediaDetailsModule_ProvideMediaDetailsRepository$app_liveReleaseFactory(
      MediaDetailsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
  }

  @Override
  public MediaDetailsRepository get() {
    // Nothing is cached here: every get reads both providers and invokes the module once more.
    return provideMediaDetailsRepository$app_liveRelease(
        module,
        contextProvider.get(),
        iRemoteDataSourceProvider.get());
  }

  public static MediaDetailsModule_ProvideMediaDetailsRepository$app_liveReleaseFactory create(
      MediaDetailsModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider) {
    return new MediaDetailsModule_ProvideMediaDetailsRepository$app_liveReleaseFactory(
        module, contextProvider, iRemoteDataSourceProvider);
  }

  public static MediaDetailsRepository provideMediaDetailsRepository$app_liveRelease(
      MediaDetailsModule instance,
      Context context,
      IRemoteDataSource iRemoteDataSource) {
    // checkNotNull throws NullPointerException with the message below when the module returns
    // null; otherwise it returns the repository unchanged.
    return Preconditions.checkNotNull(
        instance.provideMediaDetailsRepository$app_liveRelease(
            context,
            iRemoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
