/*
 * Injects a Context and a FavoritesRepository into a FavoritesViewModelFactory, each taken from a
 * provider held by this injector. injectMembers sets the context first and then the repository,
 * using static helpers that assign the fields directly. Those helpers can also be called on their
 * own to set a single field.
 */
package com.ixnonix.ihf.ui.favorites;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesViewModelFactory_MembersInjector implements MembersInjector<FavoritesViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  public FavoritesViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
  }

  public static MembersInjector<FavoritesViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider) {
    return new FavoritesViewModelFactory_MembersInjector(contextProvider, favoritesRepositoryProvider);
  }

  @Override
  public void injectMembers(FavoritesViewModelFactory instance) {
    // Each injectMembers call asks the providers again, so injecting the same instance twice can
    // replace both fields with new objects.
    injectContext(instance, contextProvider.get());
    injectFavoritesRepository(instance, favoritesRepositoryProvider.get());
  }

  public static void injectContext(FavoritesViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectFavoritesRepository(FavoritesViewModelFactory instance,
      FavoritesRepository favoritesRepository) {
    // No null check; whatever the provider returned, null included, is stored.
    instance.favoritesRepository = favoritesRepository;
  }
}
