/*
 * Produces the NominationsRepository binding by delegating to NominationsModule. The module is
 * held for the factory's lifetime, alongside providers for a Context and an IRemoteDataSource. get
 * resolves both providers on every call and routes them through the static
 * provideNominationsRepository, which invokes the module method and rejects a null result.
 */
package com.ixnonix.ihf.ui.nominations;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NominationsModule_ProvideNominationsRepositoryFactory implements Factory<NominationsRepository> {
  private final NominationsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public NominationsModule_ProvideNominationsRepositoryFactory(NominationsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public NominationsRepository get() {
    // Nothing is stored between calls; each get fetches the Context first, then the remote data
    // source, and asks the module for a repository.
    return provideNominationsRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static NominationsModule_ProvideNominationsRepositoryFactory create(
      NominationsModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new NominationsModule_ProvideNominationsRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static NominationsRepository provideNominationsRepository(NominationsModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // A null from the module method causes checkNotNull to throw a NullPointerException with this
    // message, so a missing repository fails here rather than later.
    return Preconditions.checkNotNull(instance.provideNominationsRepository(context, remoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
