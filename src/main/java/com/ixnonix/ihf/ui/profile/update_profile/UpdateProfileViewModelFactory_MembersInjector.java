/*
 * Fills an UpdateProfileViewModelFactory's two injected fields, the repository and the Context, by
 * writing provider results straight into them. injectMembers sets the repository first and then
 * the Context. The static inject methods let a component set either field on its own.
 */
package com.ixnonix.ihf.ui.profile.update_profile;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateProfileViewModelFactory_MembersInjector implements MembersInjector<UpdateProfileViewModelFactory> {
  private final Provider<UpdateProfileRepository> updateProfileRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public UpdateProfileViewModelFactory_MembersInjector(
      Provider<UpdateProfileRepository> updateProfileRepositoryProvider,
      Provider<Context> mContextProvider) {
    this.updateProfileRepositoryProvider = updateProfileRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<UpdateProfileViewModelFactory> create(
      Provider<UpdateProfileRepository> updateProfileRepositoryProvider,
      Provider<Context> mContextProvider) {
    return new UpdateProfileViewModelFactory_MembersInjector(updateProfileRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(UpdateProfileViewModelFactory instance) {
    // Each call takes a new value from each provider; this class keeps none of them.
    injectUpdateProfileRepository(instance, updateProfileRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectUpdateProfileRepository(UpdateProfileViewModelFactory instance,
      UpdateProfileRepository updateProfileRepository) {
    // Plain assignment into the field, so the field must be visible from this package.
    instance.updateProfileRepository = updateProfileRepository;
  }

  public static void injectMContext(UpdateProfileViewModelFactory instance, Context mContext) {
    // Overwrites whatever Context the instance held before; calling this again replaces it.
    instance.mContext = mContext;
  }
}
