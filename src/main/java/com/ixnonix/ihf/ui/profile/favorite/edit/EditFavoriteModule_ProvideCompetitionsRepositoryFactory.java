/*
 * Produces an EditFavoriteRepository for injection from three inputs: a Context, a remote data
 * source and a preferences data source. get() draws one value from each provider in that order. It
 * passes them, together with the stored EditFavoriteModule, to the static
 * provideCompetitionsRepository, which calls the module method and throws a NullPointerException
 * with a fixed message if that method returns null. create() only wraps the constructor, so a
 * single factory instance can serve many get() calls while each call still takes fresh provider
 * values.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditFavoriteModule_ProvideCompetitionsRepositoryFactory implements Factory<EditFavoriteRepository> {
  private final EditFavoriteModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> preferencesDataSourceProvider;

  public EditFavoriteModule_ProvideCompetitionsRepositoryFactory(EditFavoriteModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> preferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
  }

  @Override
  public EditFavoriteRepository get() {
    // Argument order follows the module method's parameter list (context, remote source,
    // preferences source); swapping the two data sources would not compile because their types
    // differ.
    return provideCompetitionsRepository(module, contextProvider.get(), remoteDataSourceProvider.get(), preferencesDataSourceProvider.get());
  }

  public static EditFavoriteModule_ProvideCompetitionsRepositoryFactory create(
      EditFavoriteModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider,
      Provider<IPreferencesDataSource> preferencesDataSourceProvider) {
    return new EditFavoriteModule_ProvideCompetitionsRepositoryFactory(module, contextProvider, remoteDataSourceProvider, preferencesDataSourceProvider);
  }

  public static EditFavoriteRepository provideCompetitionsRepository(EditFavoriteModule instance,
      Context context, IRemoteDataSource remoteDataSource,
      IPreferencesDataSource preferencesDataSource) {
    // Despite the Competitions in its name, this returns the general EditFavoriteRepository that
    // both editing injectors consume.
    return Preconditions.checkNotNull(instance.provideCompetitionsRepository(context, remoteDataSource, preferencesDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
