/*
 * Produces a RegistrationRepository for Dagger from a Context and a remote data source, both
 * resolved from providers on each get() call. The static provideRegistrationRepository passes them
 * to RegistrationModule and rejects a null result with an exception. Any reuse of one repository
 * across calls depends on scoping outside this class.
 */
package com.ixnonix.ihf.ui.registration;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegistrationModule_ProvideRegistrationRepositoryFactory implements Factory<RegistrationRepository> {
  private final RegistrationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public RegistrationModule_ProvideRegistrationRepositoryFactory(RegistrationModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public RegistrationRepository get() {
    // The context is resolved before the remote source. An exception from either provider means
    // the module is not called.
    return provideRegistrationRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static RegistrationModule_ProvideRegistrationRepositoryFactory create(
      RegistrationModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    // Stores its arguments only; the providers are first used in get().
    return new RegistrationModule_ProvideRegistrationRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static RegistrationRepository provideRegistrationRepository(RegistrationModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideRegistrationRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
