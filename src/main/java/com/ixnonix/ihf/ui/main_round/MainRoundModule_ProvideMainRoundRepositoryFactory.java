/*
 * Builds a MainRoundRepository by taking a Context and an IRemoteDataSource from their providers
 * and passing both to a MainRoundModule. get() forwards to the static provideMainRoundRepository,
 * which callers holding plain objects can also use directly.
 */
package com.ixnonix.ihf.ui.main_round;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainRoundModule_ProvideMainRoundRepositoryFactory implements Factory<MainRoundRepository> {
  private final MainRoundModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public MainRoundModule_ProvideMainRoundRepositoryFactory(MainRoundModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MainRoundRepository get() {
    // Every call takes new values from both providers and runs the module method again, because
    // this factory keeps no repository of its own.
    return provideMainRoundRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static MainRoundModule_ProvideMainRoundRepositoryFactory create(MainRoundModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new MainRoundModule_ProvideMainRoundRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static MainRoundRepository provideMainRoundRepository(MainRoundModule instance,
      Context context, IRemoteDataSource remoteDataSource) {
    // A null result from the module is never returned; checkNotNull throws NullPointerException
    // with this message, and otherwise it passes the value through unchanged.
    return Preconditions.checkNotNull(instance.provideMainRoundRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
