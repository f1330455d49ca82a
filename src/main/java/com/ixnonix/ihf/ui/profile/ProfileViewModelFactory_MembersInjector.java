/*
 * Fills the context and profileRepository fields of an already constructed
 * ProfileViewModelFactory. injectMembers asks each provider for one value per call, context first
 * and repository second, and stores them through the static inject helpers. Those helpers can also
 * be called on their own to set a single field.
 */
package com.ixnonix.ihf.ui.profile;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewModelFactory_MembersInjector implements MembersInjector<ProfileViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public ProfileViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  public static MembersInjector<ProfileViewModelFactory> create(Provider<Context> contextProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new ProfileViewModelFactory_MembersInjector(contextProvider, profileRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfileViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    injectProfileRepository(instance, profileRepositoryProvider.get());
  }

  /**
   * Writes straight to the target's field, so that field must be reachable from this package; no
   * null check is made.
   */
  public static void injectContext(ProfileViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectProfileRepository(ProfileViewModelFactory instance,
      ProfileRepository profileRepository) {
    instance.profileRepository = profileRepository;
  }
}
