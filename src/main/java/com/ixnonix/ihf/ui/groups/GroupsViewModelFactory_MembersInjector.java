/*
 * Injects a GroupsRepository and a Context into the groupsRepository and mContext fields of an
 * existing GroupsViewModelFactory. injectMembers pulls each value from its Provider and assigns it
 * through the matching static method. Each static method can also be called on its own to set one
 * field.
 */
package com.ixnonix.ihf.ui.groups;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupsViewModelFactory_MembersInjector implements MembersInjector<GroupsViewModelFactory> {
  private final Provider<GroupsRepository> groupsRepositoryProvider;

  private final Provider<Context> mContextProvider;

  public GroupsViewModelFactory_MembersInjector(
      Provider<GroupsRepository> groupsRepositoryProvider, Provider<Context> mContextProvider) {
    this.groupsRepositoryProvider = groupsRepositoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<GroupsViewModelFactory> create(
      Provider<GroupsRepository> groupsRepositoryProvider, Provider<Context> mContextProvider) {
    return new GroupsViewModelFactory_MembersInjector(groupsRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(GroupsViewModelFactory instance) {
    // The repository is fetched and set before the Context, so if the repository provider throws,
    // mContext stays unset.
    injectGroupsRepository(instance, groupsRepositoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectGroupsRepository(GroupsViewModelFactory instance,
      GroupsRepository groupsRepository) {
    instance.groupsRepository = groupsRepository;
  }

  public static void injectMContext(GroupsViewModelFactory instance, Context mContext) {
    instance.mContext = mContext;
  }
}
