/*
 * Builds a CountriesRepository by taking a Context and an IRemoteDataSource from their providers
 * and passing both to a CountriesModule. The instance get() and the static
 * provideCountriesRepository follow the same path, so code that already has a module and plain
 * objects can call the static method without providers.
 */
package com.ixnonix.ihf.ui.lookup_country;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CountriesModule_ProvideCountriesRepositoryFactory implements Factory<CountriesRepository> {
  private final CountriesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public CountriesModule_ProvideCountriesRepositoryFactory(CountriesModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public CountriesRepository get() {
    // Every call takes new values from both providers and runs the module method again, because no
    // repository is cached here.
    return provideCountriesRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static CountriesModule_ProvideCountriesRepositoryFactory create(CountriesModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new CountriesModule_ProvideCountriesRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static CountriesRepository provideCountriesRepository(CountriesModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // checkNotNull hands back a non-null repository unchanged and throws NullPointerException with
    // this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideCountriesRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
