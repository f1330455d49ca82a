/*
 * Fills two fields of an AlertsViewModelFactory, context and alertsRepository. injectMembers
 * fetches one value from each provider and hands it to the matching static injector. The static
 * injectors can also be called one at a time to set a single field.
 */
package com.ixnonix.ihf.ui.alrets;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlertsViewModelFactory_MembersInjector implements MembersInjector<AlertsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AlertsRepository> alertsRepositoryProvider;

  public AlertsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<AlertsRepository> alertsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.alertsRepositoryProvider = alertsRepositoryProvider;
  }

  public static MembersInjector<AlertsViewModelFactory> create(
      Provider<Context> contextProvider, Provider<AlertsRepository> alertsRepositoryProvider) {
    return new AlertsViewModelFactory_MembersInjector(contextProvider, alertsRepositoryProvider);
  }

  @Override
  public void injectMembers(AlertsViewModelFactory instance) {
    // Context is set before the repository is fetched. If the repository provider throws, the
    // instance keeps the new context but its alertsRepository field is not updated.
    injectContext(instance, contextProvider.get());
    injectAlertsRepository(instance, alertsRepositoryProvider.get());
  }

  public static void injectContext(AlertsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectAlertsRepository(AlertsViewModelFactory instance,
      AlertsRepository alertsRepository) {
    // Both injectors write the fields directly. The fields must be visible from this package, and
    // a null instance throws a NullPointerException.
    instance.alertsRepository = alertsRepository;
  }
}
