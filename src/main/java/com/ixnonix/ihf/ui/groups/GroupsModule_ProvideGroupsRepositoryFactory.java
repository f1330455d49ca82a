/*
 * Supplies a GroupsRepository to Dagger by asking GroupsModule to build one from a Context and an
 * IRemoteDataSource. get() resolves both Providers on each call and forwards them with the stored
 * module to the static provideGroupsRepository. That static method can also be used without an
 * instance of this factory. The module's result is checked, so a null never reaches callers.
 */
package com.ixnonix.ihf.ui.groups;

import android.content.Context;

import com.ixnonix.ihf.data.remote.IRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupsModule_ProvideGroupsRepositoryFactory implements Factory<GroupsRepository> {
  private final GroupsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public GroupsModule_ProvideGroupsRepositoryFactory(GroupsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public GroupsRepository get() {
    // Context is resolved before the remote data source, which sets the order of any side effects
    // inside the providers.
    return provideGroupsRepository(module, contextProvider.get(), remoteDataSourceProvider.get());
  }

  public static GroupsModule_ProvideGroupsRepositoryFactory create(GroupsModule module,
      Provider<Context> contextProvider, Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new GroupsModule_ProvideGroupsRepositoryFactory(module, contextProvider, remoteDataSourceProvider);
  }

  public static GroupsRepository provideGroupsRepository(GroupsModule instance, Context context,
      IRemoteDataSource remoteDataSource) {
    // Throws with the given message if the module returns null.
    return Preconditions.checkNotNull(instance.provideGroupsRepository(context, remoteDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
