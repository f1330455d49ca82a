/*
 * Fills the Context of a CompetitionListViewModelFactory that already exists, rather than building
 * one: injectMembers takes a Context from the held provider and passes it to the static
 * injectMContext, which writes it straight into the instance's mContext field.
 */
package com.ixnonix.ihf.ui.competitions.competitionList;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompetitionListViewModelFactory_MembersInjector implements MembersInjector<CompetitionListViewModelFactory> {
  private final Provider<Context> mContextProvider;

  public CompetitionListViewModelFactory_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<CompetitionListViewModelFactory> create(
      Provider<Context> mContextProvider) {
    return new CompetitionListViewModelFactory_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(CompetitionListViewModelFactory instance) {
    // The provider is asked for a Context on every injectMembers call, not once when this injector
    // is built.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(CompetitionListViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
