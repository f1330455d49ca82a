/*
 * Fills the context and countriesRepository fields of a CountriesViewModelFactory that has already
 * been constructed. injectMembers takes one value from each provider and passes it to the matching
 * static setter, and each setter can also be called alone to set just its field.
 */
package com.ixnonix.ihf.ui.lookup_country;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountriesViewModelFactory_MembersInjector implements MembersInjector<CountriesViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<CountriesRepository> countriesRepositoryProvider;

  public CountriesViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<CountriesRepository> countriesRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.countriesRepositoryProvider = countriesRepositoryProvider;
  }

  public static MembersInjector<CountriesViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<CountriesRepository> countriesRepositoryProvider) {
    return new CountriesViewModelFactory_MembersInjector(contextProvider, countriesRepositoryProvider);
  }

  @Override
  public void injectMembers(CountriesViewModelFactory instance) {
    // The context is fetched and written before the repository; with a null instance the first
    // assignment throws NullPointerException.
    injectContext(instance, contextProvider.get());
    injectCountriesRepository(instance, countriesRepositoryProvider.get());
  }

  public static void injectContext(CountriesViewModelFactory instance, Context context) {
    // Writes the field directly, so the field must be visible from this package; a null value is
    // stored as given.
    instance.context = context;
  }

  public static void injectCountriesRepository(CountriesViewModelFactory instance,
      CountriesRepository countriesRepository) {
    instance.countriesRepository = countriesRepository;
  }
}
