/*
 * Fills the pushNotificationRepository field of a PushNotificationsService. injectMembers takes
 * one repository from the provider and hands it to the static injector, which assigns the field
 * directly.
 */
package com.ixnonix.ihf.push;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationsService_MembersInjector implements MembersInjector<PushNotificationsService> {
  private final Provider<PushNotificationRepository> pushNotificationRepositoryProvider;

  public PushNotificationsService_MembersInjector(
      Provider<PushNotificationRepository> pushNotificationRepositoryProvider) {
    this.pushNotificationRepositoryProvider = pushNotificationRepositoryProvider;
  }

  public static MembersInjector<PushNotificationsService> create(
      Provider<PushNotificationRepository> pushNotificationRepositoryProvider) {
    return new PushNotificationsService_MembersInjector(pushNotificationRepositoryProvider);
  }

  @Override
  public void injectMembers(PushNotificationsService instance) {
    injectPushNotificationRepository(instance, pushNotificationRepositoryProvider.get());
  }

  public static void injectPushNotificationRepository(PushNotificationsService instance,
      PushNotificationRepository pushNotificationRepository) {
    // The assignment only compiles if the field is visible from this package. A null instance
    // throws a NullPointerException. Calling again overwrites the value set before.
    instance.pushNotificationRepository = pushNotificationRepository;
  }
}
