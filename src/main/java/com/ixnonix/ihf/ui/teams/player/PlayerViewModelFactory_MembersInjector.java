/*
 * Injects the context and playerRepository fields of a PlayerViewModelFactory that already exists,
 * from two providers. injectMembers asks for the Context first and the PlayerRepository second;
 * each value goes through a static setter that assigns the field directly and can also be called
 * by itself.
 */
package com.ixnonix.ihf.ui.teams.player;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerViewModelFactory_MembersInjector implements MembersInjector<PlayerViewModelFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayerRepository> playerRepositoryProvider;

  public PlayerViewModelFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  public static MembersInjector<PlayerViewModelFactory> create(Provider<Context> contextProvider,
      Provider<PlayerRepository> playerRepositoryProvider) {
    return new PlayerViewModelFactory_MembersInjector(contextProvider, playerRepositoryProvider);
  }

  @Override
  public void injectMembers(PlayerViewModelFactory instance) {
    // The context is stored before the repository is requested, so if the repository provider
    // fails, only the context is set.
    injectContext(instance, contextProvider.get());
    injectPlayerRepository(instance, playerRepositoryProvider.get());
  }

  public static void injectContext(PlayerViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectPlayerRepository(PlayerViewModelFactory instance,
      PlayerRepository playerRepository) {
    instance.playerRepository = playerRepository;
  }
}
