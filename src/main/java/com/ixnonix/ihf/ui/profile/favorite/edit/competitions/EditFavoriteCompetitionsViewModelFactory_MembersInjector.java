/*
 * Sets the editFavoriteCompetitionsRepository and mContext fields of an
 * EditFavoriteCompetitionsViewModelFactory. The repository provider yields EditFavoriteRepository,
 * the type that EditFavoriteModule_ProvideCompetitionsRepositoryFactory builds. injectMembers
 * takes the repository first and the context second, with one provider call each, and writes them
 * through static helpers that can also set one field at a time.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit.competitions;

import android.content.Context;

import com.ixnonix.ihf.ui.profile.favorite.edit.EditFavoriteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditFavoriteCompetitionsViewModelFactory_MembersInjector implements MembersInjector<EditFavoriteCompetitionsViewModelFactory> {
  private final Provider<EditFavoriteRepository> editFavoriteCompetitionsRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public EditFavoriteCompetitionsViewModelFactory_MembersInjector(
      Provider<EditFavoriteRepository> editFavoriteCompetitionsRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.editFavoriteCompetitionsRepositoryProvider = editFavoriteCompetitionsRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<EditFavoriteCompetitionsViewModelFactory> create(
      Provider<EditFavoriteRepository> editFavoriteCompetitionsRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new EditFavoriteCompetitionsViewModelFactory_MembersInjector(editFavoriteCompetitionsRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(EditFavoriteCompetitionsViewModelFactory instance) {
    injectEditFavoriteCompetitionsRepository(instance, editFavoriteCompetitionsRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * The field name mentions competitions, but the declared type is the general
   * EditFavoriteRepository; changing the field's type on the target means changing this parameter
   * too.
   */
  public static void injectEditFavoriteCompetitionsRepository(
      EditFavoriteCompetitionsViewModelFactory instance,
      EditFavoriteRepository editFavoriteCompetitionsRepository) {
    instance.editFavoriteCompetitionsRepository = editFavoriteCompetitionsRepository;
  }

  public static void injectMContext(EditFavoriteCompetitionsViewModelFactory instance,
      Context mContext) {
    instance.mContext = mContext;
  }
}
