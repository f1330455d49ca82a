/*
 * Supplies a VotingRepository by asking VotingModule to build one from a context, a remote data
 * source and a preferences data source. The constructor and create only store the module and the
 * three providers, and nothing is resolved until get. get pulls one value from each provider in
 * that order and passes them to the static provide method, which calls the module and rejects a
 * null result.
 */
package com.ixnonix.ihf.ui.matches.voting;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VotingModule_ProvideVotingRepository$app_liveReleaseFactory
    implements Factory<VotingRepository> {
  private final VotingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> iRemoteDataSourceProvider;

  private final Provider<IPreferencesDataSource> iSharedPreferencesProvider;

  public VotingModule_ProvideVotingRepository$app_liveReleaseFactory(
      VotingModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iRemoteDataSourceProvider = iRemoteDataSourceProvider;
    this.iSharedPreferencesProvider = iSharedPreferencesProvider;
  }

  @Override
  public VotingRepository get() {
    return provideVotingRepository$app_liveRelease(
        module, contextProvider.get(), iRemoteDataSourceProvider.get(), iSharedPreferencesProvider.get());
  }

  public static VotingModule_ProvideVotingRepository$app_liveReleaseFactory create(
      VotingModule module,
      Provider<Context> contextProvider,
      Provider<IRemoteDataSource> iRemoteDataSourceProvider,
      Provider<IPreferencesDataSource> iSharedPreferencesProvider) {
    return new VotingModule_ProvideVotingRepository$app_liveReleaseFactory(
        module, contextProvider, iRemoteDataSourceProvider, iSharedPreferencesProvider);
  }

  public static VotingRepository provideVotingRepository$app_liveRelease(
      VotingModule instance, Context context,
      IRemoteDataSource iRemoteDataSource,
      IPreferencesDataSource iSharedPreferences) {
    // If the module method returns null, this throws NullPointerException with the message below
    // instead of passing null on to the injector.
    return Preconditions.checkNotNull(
        instance.provideVotingRepository$app_liveRelease(context, iRemoteDataSource,iSharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
