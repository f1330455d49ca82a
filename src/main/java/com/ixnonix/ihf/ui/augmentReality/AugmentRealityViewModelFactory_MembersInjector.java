/*
 * Fills the context and augmentRealityRepository fields of an AugmentRealityViewModelFactory.
 * injectMembers fetches one value from each stored provider and passes it to the matching static
 * injector. The static injectors can also be called one at a time to set a single field.
 */
package com.ixnonix.ihf.ui.augmentReality;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AugmentRealityViewModelFactory_MembersInjector implements MembersInjector<AugmentRealityViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<AugmentRealityRepository> augmentRealityRepositoryProvider;

  public AugmentRealityViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<AugmentRealityRepository> augmentRealityRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.augmentRealityRepositoryProvider = augmentRealityRepositoryProvider;
  }

  public static MembersInjector<AugmentRealityViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<AugmentRealityRepository> augmentRealityRepositoryProvider) {
    return new AugmentRealityViewModelFactory_MembersInjector(contextProvider, augmentRealityRepositoryProvider);
  }

  @Override
  public void injectMembers(AugmentRealityViewModelFactory instance) {
    // Order matters on failure. The context field is written first, so if the repository provider
    // throws, the instance has its new context but its augmentRealityRepository field is not
    // updated.
    injectContext(instance, contextProvider.get());
    injectAugmentRealityRepository(instance, augmentRealityRepositoryProvider.get());
  }

  public static void injectContext(AugmentRealityViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectAugmentRealityRepository(AugmentRealityViewModelFactory instance,
      AugmentRealityRepository augmentRealityRepository) {
    // This is a direct field write, as in injectContext. The field must be accessible from this
    // package, a null instance throws a NullPointerException, and a repeated call overwrites the
    // previous value.
    instance.augmentRealityRepository = augmentRealityRepository;
  }
}
