/*
 * Builds a CompetitionsMainRepository for Dagger from CompetitionsMainModule. The constructor and
 * create() only store their arguments. get() resolves a Context and an IRemoteDataSource and hands
 * them, with the module, to the static provideCompetitionRepository. That method calls the
 * module's method of the same name and turns a null result into a NullPointerException.
 */
package com.ixnonix.ihf.ui.competitions;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompetitionsMainModule_ProvideCompetitionRepositoryFactory implements Factory<CompetitionsMainRepository> {
  private final CompetitionsMainModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public CompetitionsMainModule_ProvideCompetitionRepositoryFactory(
      CompetitionsMainModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public CompetitionsMainRepository get() {
    return provideCompetitionRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static CompetitionsMainModule_ProvideCompetitionRepositoryFactory create(
      CompetitionsMainModule module, Provider<Context> contextProvider,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new CompetitionsMainModule_ProvideCompetitionRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static CompetitionsMainRepository provideCompetitionRepository(
      CompetitionsMainModule instance, Context context, IRemoteDataSource remoteDataSource) {
    // A non-null result from the module is returned as is. A null result throws with this message
    // instead of being returned to the caller of get().
    return Preconditions.checkNotNull(instance.provideCompetitionRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
