/*
 * Builds the NewsRepository used by the news listing by calling NewsModule. The module instance
 * and the Context and IRemoteDataSource providers are fixed at construction. Each get call
 * resolves both providers, passes the values to the static provideNewsRepository, and returns the
 * module's result only if it is non-null.
 */
package com.ixnonix.ihf.ui.news.news_listing;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsModule_ProvideNewsRepositoryFactory implements Factory<NewsRepository> {
  private final NewsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public NewsModule_ProvideNewsRepositoryFactory(NewsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public NewsRepository get() {
    // Providers are resolved on each call, not at construction, so every get may hand the module
    // new dependency values.
    return provideNewsRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static NewsModule_ProvideNewsRepositoryFactory create(NewsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new NewsModule_ProvideNewsRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static NewsRepository provideNewsRepository(NewsModule instance, Context context,
      IRemoteDataSource remoteDataSource) {
    // checkNotNull turns a null from the module into a NullPointerException carrying this message,
    // so callers never receive a null NewsRepository.
    return Preconditions.checkNotNull(instance.provideNewsRepository(context, remoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
