/*
 * Builds a ProfileRepository for injection by taking a Context and an IPreferencesDataSource from
 * their providers and passing both to ProfileModule.provideProfileRepository. get() asks each
 * provider for a value on every call, context first, and then hands off to the static
 * provideProfileRepository. That static method can also be called directly with ready-made
 * arguments, and it turns a null result into a NullPointerException that carries the given
 * message.
 */
package com.ixnonix.ihf.ui.profile;

import android.content.Context;

import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  /**
   * The module whose provideProfileRepository method actually constructs the repository; this
   * class keeps no repository of its own between calls.
   */
  private final ProfileModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public ProfileModule_ProvideProfileRepositoryFactory(ProfileModule module,
      Provider<Context> contextProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public ProfileRepository get() {
    return provideProfileRepository(module, contextProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static ProfileModule_ProvideProfileRepositoryFactory create(ProfileModule module,
      Provider<Context> contextProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new ProfileModule_ProvideProfileRepositoryFactory(module, contextProvider, iPreferencesDataSourceProvider);
  }

  public static ProfileRepository provideProfileRepository(ProfileModule instance,
      Context context, IPreferencesDataSource iPreferencesDataSource) {
    // Preconditions.checkNotNull throws instead of letting a null repository reach the classes
    // that depend on it; the context and preferences arguments are passed on without any check.
    return Preconditions.checkNotNull(instance.provideProfileRepository(context, iPreferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
