/*
 * Supplies a UserProfileDataRepository by pulling a Context, a remote data source and a
 * preferences data source from providers and passing them to
 * UserProfileDataModule.provideProfileRepository. The instance method get() resolves the providers
 * each time it runs, and the static provideProfileRepository does the actual module call. Repeated
 * get() calls therefore invoke the module repeatedly unless scoping outside this class caches the
 * result. The module must not return null: doing so raises an exception here instead of injecting
 * null.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserProfileDataModule_ProvideProfileRepositoryFactory implements Factory<UserProfileDataRepository> {
  private final UserProfileDataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public UserProfileDataModule_ProvideProfileRepositoryFactory(UserProfileDataModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    // Providers are kept unresolved so that each dependency is only looked up when get() is
    // called.
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public UserProfileDataRepository get() {
    // Dependencies are resolved in the order context, remote, preferences. A failing provider
    // aborts before the module runs.
    return provideProfileRepository(module, contextProvider.get(), remoteDataSourceProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static UserProfileDataModule_ProvideProfileRepositoryFactory create(
      UserProfileDataModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new UserProfileDataModule_ProvideProfileRepositoryFactory(module, contextProvider, remoteDataSourceProvider, iPreferencesDataSourceProvider);
  }

  /**
   * Usable directly when the caller already has the dependencies in hand; get() also goes through
   * here.
   */
  public static UserProfileDataRepository provideProfileRepository(UserProfileDataModule instance,
      Context context, IRemoteDataSource remoteDataSource,
      IPreferencesDataSource preferencesDataSource) {
    // A null from the module triggers a NullPointerException with this message, so callers always
    // get a non-null repository or an exception.
    return Preconditions.checkNotNull(instance.provideProfileRepository(context, remoteDataSource, preferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
