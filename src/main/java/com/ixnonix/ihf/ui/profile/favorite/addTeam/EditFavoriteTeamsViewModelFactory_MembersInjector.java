/*
 * Sets the editFavoriteRepository and mContext fields of an EditFavoriteTeamsViewModelFactory from
 * two providers. Although this class sits in the addTeam package, its repository type is
 * EditFavoriteRepository from the favorite.edit package, the same type the competitions-editing
 * injector uses. injectMembers fetches the repository before the context, with one get() per
 * provider per call, and stores each value through a static helper.
 */
package com.ixnonix.ihf.ui.profile.favorite.addTeam;

import android.content.Context;

import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditFavoriteTeamsViewModelFactory_MembersInjector implements MembersInjector<EditFavoriteTeamsViewModelFactory> {
  private final Provider<EditFavoriteRepository> editFavoriteRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public EditFavoriteTeamsViewModelFactory_MembersInjector(
      Provider<EditFavoriteRepository> editFavoriteRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.editFavoriteRepositoryProvider = editFavoriteRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<EditFavoriteTeamsViewModelFactory> create(
      Provider<EditFavoriteRepository> editFavoriteRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new EditFavoriteTeamsViewModelFactory_MembersInjector(editFavoriteRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(EditFavoriteTeamsViewModelFactory instance) {
    injectEditFavoriteRepository(instance, editFavoriteRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectEditFavoriteRepository(EditFavoriteTeamsViewModelFactory instance,
      EditFavoriteRepository editFavoriteRepository) {
    instance.editFavoriteRepository = editFavoriteRepository;
  }

  public static void injectMContext(EditFavoriteTeamsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
