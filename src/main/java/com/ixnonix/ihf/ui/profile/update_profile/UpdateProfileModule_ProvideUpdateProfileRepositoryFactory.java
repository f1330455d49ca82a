/*
 * Builds an UpdateProfileRepository for Dagger by taking a Context, a remote data source and a
 * preferences data source from their providers and handing them to UpdateProfileModule's provider
 * method. Each get() call asks all three providers again and calls the module again, so this class
 * holds no result between calls. Any reuse of one repository instance has to come from scoping
 * outside this class. A null result from the module is not passed on; it stops construction with
 * an exception.
 */
package com.ixnonix.ihf.ui.profile.update_profile;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpdateProfileModule_ProvideUpdateProfileRepositoryFactory implements Factory<UpdateProfileRepository> {
  private final UpdateProfileModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public UpdateProfileModule_ProvideUpdateProfileRepositoryFactory(UpdateProfileModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public UpdateProfileRepository get() {
    // The arguments are fetched in the order context, remote, preferences. If any provider throws,
    // the module is never called.
    return provideUpdateProfileRepository(module, contextProvider.get(), remoteDataSourceProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static UpdateProfileModule_ProvideUpdateProfileRepositoryFactory create(
      UpdateProfileModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    // Only stores the module and providers; nothing is resolved until get() runs.
    return new UpdateProfileModule_ProvideUpdateProfileRepositoryFactory(module, contextProvider, remoteDataSourceProvider, iPreferencesDataSourceProvider);
  }

  /**
   * The static form lets a caller that already holds the three dependencies build the repository
   * without going through providers.
   */
  public static UpdateProfileRepository provideUpdateProfileRepository(UpdateProfileModule instance,
      Context context, IRemoteDataSource remoteDataSource,
      IPreferencesDataSource preferencesDataSource) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so this method never returns null.
    return Preconditions.checkNotNull(instance.provideUpdateProfileRepository(context, remoteDataSource, preferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
