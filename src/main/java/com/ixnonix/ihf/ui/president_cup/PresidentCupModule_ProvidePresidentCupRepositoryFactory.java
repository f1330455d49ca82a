/*
 * Creates the PresidentCupRepository for Dagger by calling PresidentCupModule. The factory keeps
 * the module plus providers for a Context and an IRemoteDataSource. Each get call fetches a value
 * from both providers and passes them to the static providePresidentCupRepository, which asks the
 * module for the repository and refuses a null answer.
 */
package com.ixnonix.ihf.ui.president_cup;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresidentCupModule_ProvidePresidentCupRepositoryFactory implements Factory<PresidentCupRepository> {
  private final PresidentCupModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public PresidentCupModule_ProvidePresidentCupRepositoryFactory(PresidentCupModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public PresidentCupRepository get() {
    // Both providers are consulted on every call and no result is kept, so reuse of one repository
    // depends on how the providers and the module behave.
    return providePresidentCupRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static PresidentCupModule_ProvidePresidentCupRepositoryFactory create(
      PresidentCupModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new PresidentCupModule_ProvidePresidentCupRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static PresidentCupRepository providePresidentCupRepository(PresidentCupModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // When the module method returns null, checkNotNull throws a NullPointerException with this
    // message rather than letting null reach the injected object.
    return Preconditions.checkNotNull(instance.providePresidentCupRepository(context, remoteDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
