/*
 * Fills the context and voting repository fields of an existing VotingViewModelFactory from two
 * providers. injectMembers reads each provider once per call and passes the values to the static
 * setters. Those setters assign the fields directly, so the fields must remain visible to this
 * package and non-final.
 */
package com.ixnonix.ihf.ui.matches.voting;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VotingViewModelFactory_MembersInjector
    implements MembersInjector<VotingViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<VotingRepository> votingRepositoryProvider;

  public VotingViewModelFactory_MembersInjector(
      Provider<Context> contextProvider, Provider<VotingRepository> votingRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.votingRepositoryProvider = votingRepositoryProvider;
  }

  public static MembersInjector<VotingViewModelFactory> create(
      Provider<Context> contextProvider, Provider<VotingRepository> votingRepositoryProvider) {
    return new VotingViewModelFactory_MembersInjector(contextProvider, votingRepositoryProvider);
  }

  @Override
  public void injectMembers(VotingViewModelFactory instance) {
    // The context is assigned before the repository. Running injection again overwrites both
    // fields with fresh provider values.
    injectContext(instance, contextProvider.get());
    injectVotingRepository(instance, votingRepositoryProvider.get());
  }

  public static void injectContext(VotingViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectVotingRepository(
      VotingViewModelFactory instance, VotingRepository votingRepository) {
    instance.votingRepository = votingRepository;
  }
}
