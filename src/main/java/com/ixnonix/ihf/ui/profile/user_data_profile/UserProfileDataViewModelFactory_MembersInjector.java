/*
 * Injects three fields into a UserProfileDataViewModelFactory: a Context, a
 * UserProfileDataRepository and a FavoritesRepository. injectMembers pulls one value from each
 * provider and writes them in that order through the matching static setters. Those setters do
 * nothing but assign, so a component can also fill each field separately. No values are cached
 * here; every injectMembers call asks the providers again.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile;

import android.content.Context;

import com.ixnonix.ihf.ui.favorites.FavoritesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileDataViewModelFactory_MembersInjector implements MembersInjector<UserProfileDataViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<UserProfileDataRepository> userProfileDataRepositoryProvider;

  private final Provider<FavoritesRepository> favoriteRepositoryProvider;

  public UserProfileDataViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<UserProfileDataRepository> userProfileDataRepositoryProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider) {
    // Only the providers are stored; nothing is resolved at construction time.
    this.contextProvider = contextProvider;
    this.userProfileDataRepositoryProvider = userProfileDataRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  public static MembersInjector<UserProfileDataViewModelFactory> create(
      Provider<Context> contextProvider,
      Provider<UserProfileDataRepository> userProfileDataRepositoryProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider) {
    return new UserProfileDataViewModelFactory_MembersInjector(contextProvider, userProfileDataRepositoryProvider, favoriteRepositoryProvider);
  }

  @Override
  public void injectMembers(UserProfileDataViewModelFactory instance) {
    // Order is context, profile repository, then favorites repository. If a later provider throws,
    // the earlier fields are already set on the instance.
    injectContext(instance, contextProvider.get());
    injectUserProfileDataRepository(instance, userProfileDataRepositoryProvider.get());
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
  }

  public static void injectContext(UserProfileDataViewModelFactory instance, Context context) {
    // Direct field writes require these fields to be reachable from this package.
    instance.context = context;
  }

  public static void injectUserProfileDataRepository(UserProfileDataViewModelFactory instance,
      UserProfileDataRepository userProfileDataRepository) {
    instance.userProfileDataRepository = userProfileDataRepository;
  }

  public static void injectFavoriteRepository(UserProfileDataViewModelFactory instance,
      FavoritesRepository favoriteRepository) {
    // The field is named favoriteRepository while its type is FavoritesRepository; the assignment
    // uses the field name as it stands.
    instance.favoriteRepository = favoriteRepository;
  }
}
