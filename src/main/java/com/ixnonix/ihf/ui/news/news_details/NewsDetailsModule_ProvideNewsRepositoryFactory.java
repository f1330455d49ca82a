/*
 * Supplies a NewsDetailsRepository to Dagger by handing the work to NewsDetailsModule. The factory
 * holds the module and providers for a Context and an IRemoteDataSource. Each get call fetches one
 * value from each provider and passes both to the static provideNewsRepository, which calls the
 * module method and rejects a null result.
 */
package com.ixnonix.ihf.ui.news.news_details;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsDetailsModule_ProvideNewsRepositoryFactory implements Factory<NewsDetailsRepository> {
  private final NewsDetailsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public NewsDetailsModule_ProvideNewsRepositoryFactory(NewsDetailsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public NewsDetailsRepository get() {
    // Both providers are read on every call and nothing is cached here, so whether callers share
    // one repository depends on the providers and the module method.
    return provideNewsRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static NewsDetailsModule_ProvideNewsRepositoryFactory create(NewsDetailsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new NewsDetailsModule_ProvideNewsRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static NewsDetailsRepository provideNewsRepository(NewsDetailsModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing null on to whatever is being injected.
    return Preconditions.checkNotNull(instance.provideNewsRepository(context, remoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
