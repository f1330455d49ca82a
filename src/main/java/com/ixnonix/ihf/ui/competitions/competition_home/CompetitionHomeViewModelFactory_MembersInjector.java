/*
 * Fills the Context of a CompetitionHomeViewModelFactory that already exists, rather than building
 * one: injectMembers takes a Context from the held provider and passes it to the static
 * injectMContext, which writes it straight into the instance's mContext field.
 */
package com.ixnonix.ihf.ui.competitions.competition_home;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompetitionHomeViewModelFactory_MembersInjector implements MembersInjector<CompetitionHomeViewModelFactory> {
  private final Provider<Context> mContextProvider;

  public CompetitionHomeViewModelFactory_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<CompetitionHomeViewModelFactory> create(
      Provider<Context> mContextProvider) {
    return new CompetitionHomeViewModelFactory_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(CompetitionHomeViewModelFactory instance) {
    // The provider is asked for a Context on every injectMembers call, not once when this injector
    // is built.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(CompetitionHomeViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
