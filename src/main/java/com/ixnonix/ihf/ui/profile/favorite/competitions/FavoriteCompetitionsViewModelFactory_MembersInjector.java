/*
 * Fills the context and favoriteRepository fields of a FavoriteCompetitionsViewModelFactory with a
 * Context and a FavoritesRepository taken from providers. injectMembers gets both values on each
 * call, context first, and assigns them through static helpers that write directly to the target's
 * fields without null checks. The repository here is FavoritesRepository from the favorites
 * package, not the EditFavoriteRepository used by the edit screens.
 */
package com.ixnonix.ihf.ui.profile.favorite.competitions;

import android.content.Context;

import com.ixnonix.ihf.ui.favorites.FavoritesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteCompetitionsViewModelFactory_MembersInjector implements MembersInjector<FavoriteCompetitionsViewModelFactory> {
  private final Provider<Context> contextProvider;

  /**
   * The field is named favoriteRepository but supplies a FavoritesRepository; the helper below
   * writes to a target field with that same singular name.
   */
  private final Provider<FavoritesRepository> favoriteRepositoryProvider;

  public FavoriteCompetitionsViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  public static MembersInjector<FavoriteCompetitionsViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider) {
    return new FavoriteCompetitionsViewModelFactory_MembersInjector(contextProvider, favoriteRepositoryProvider);
  }

  @Override
  public void injectMembers(FavoriteCompetitionsViewModelFactory instance) {
    injectContext(instance, contextProvider.get());
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
  }

  public static void injectContext(FavoriteCompetitionsViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectFavoriteRepository(FavoriteCompetitionsViewModelFactory instance,
      FavoritesRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }
}
