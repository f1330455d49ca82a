/*
 * Populates a FavoriteTeamsViewModelFactory with a Context and a FavoritesRepository. It has the
 * same shape as the competitions injector: on every call, injectMembers pulls the context and then
 * the repository from their providers. Each value is assigned through a static helper that writes
 * the target's field directly.
 */
package com.ixnonix.ihf.ui.profile.favorite.team;

import android.content.Context;

import com.ixnonix.ihf.ui.favorites.FavoritesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteTeamsViewModelFactory_MembersInjector implements MembersInjector<FavoriteTeamsViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<FavoritesRepository> favoriteRepositoryProvider;

  public FavoriteTeamsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  public static MembersInjector<FavoriteTeamsViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider) {
    return new FavoriteTeamsViewModelFactory_MembersInjector(contextProvider, favoriteRepositoryProvider);
  }

  @Override
  public void injectMembers(FavoriteTeamsViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
  }

  /**
   * Plain field assignment with no checks; calling it again replaces the earlier context.
   */
  public static void injectContext(FavoriteTeamsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  /**
   * A null repository passed in here is stored as is, so any failure shows up later, when the
   * factory uses the field.
   */
  public static void injectFavoriteRepository(FavoriteTeamsViewModelFactory instance,
      FavoritesRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }
}
