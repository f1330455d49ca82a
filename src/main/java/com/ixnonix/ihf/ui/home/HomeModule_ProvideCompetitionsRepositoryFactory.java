/*
 * Provides the CompetitionsMainRepository from the competitions package through HomeModule, so the
 * home screen's graph can bind it. The factory keeps the module plus the Context and
 * IRemoteDataSource Providers and resolves them on each get(). It passes them to the static
 * provideCompetitionsRepository, which delegates to the module and rejects a null.
 */
package com.ixnonix.ihf.ui.home;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.ui.competitions.CompetitionsMainRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Factory of CompetitionsMainRepository, so it binds that type rather than a
 * home-specific repository.
 */
public final class HomeModule_ProvideCompetitionsRepositoryFactory implements Factory<CompetitionsMainRepository> {
  private final HomeModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public HomeModule_ProvideCompetitionsRepositoryFactory(HomeModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public CompetitionsMainRepository get() {
    return provideCompetitionsRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static HomeModule_ProvideCompetitionsRepositoryFactory create(HomeModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new HomeModule_ProvideCompetitionsRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static CompetitionsMainRepository provideCompetitionsRepository(HomeModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // A null from HomeModule throws here with this message.
    return Preconditions.checkNotNull(instance.provideCompetitionsRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
