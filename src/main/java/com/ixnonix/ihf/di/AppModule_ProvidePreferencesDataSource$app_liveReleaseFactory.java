/*
 * Builds the IPreferencesDataSource from AppModule out of a Context and a Gson. get() first
 * resolves both dependencies from their providers. It then passes them, with the module, to the
 * static method, which calls the module and rejects a null result.
 */
package com.ixnonix.ihf.di;

import android.content.Context;
import com.google.gson.Gson;
import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppModule's providePreferencesDataSource, in the shape of the other generated factories.
 */
public final class AppModule_ProvidePreferencesDataSource$app_liveReleaseFactory implements Factory<IPreferencesDataSource> {
  private final AppModule module;

  /**
   * Not resolved at construction. It is read on each get(), so building this factory does not
   * build a Context.
   */
  private final Provider<Context> contextProvider;

  /**
   * Same as the context provider: read only inside get(), after the Context.
   */
  private final Provider<Gson> gsonProvider;

  public AppModule_ProvidePreferencesDataSource$app_liveReleaseFactory(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IPreferencesDataSource get() {
    // Both providers are read on every call, context before gson, so any cost of creating them is
    // paid here.
    return providePreferencesDataSource$app_liveRelease(module, contextProvider.get(), gsonProvider.get());
  }

  public static AppModule_ProvidePreferencesDataSource$app_liveReleaseFactory create(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvidePreferencesDataSource$app_liveReleaseFactory(module, contextProvider, gsonProvider);
  }

  public static IPreferencesDataSource providePreferencesDataSource$app_liveRelease(AppModule instance, Context context, Gson gson) {
    // A null data source from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePreferencesDataSource$app_liveRelease(context, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
