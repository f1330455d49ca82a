/*
 * Supplies a TutorialsRepository to Dagger. Each get() resolves a Context and an
 * IPreferencesDataSource from their providers and passes them, with the held TutorialsModule, to
 * the module's provideTutorialRepository method. The static helper throws rather than return null,
 * so callers receive only a non-null repository.
 */
package com.ixnonix.ihf.ui.tutorials;

import android.content.Context;

import com.ixnonix.ihf.data.shared_preferences.IPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialsModule_ProvideTutorialRepositoryFactory implements Factory<TutorialsRepository> {
  private final TutorialsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IPreferencesDataSource> iPreferencesDataSourceProvider;

  public TutorialsModule_ProvideTutorialRepositoryFactory(TutorialsModule module,
      Provider<Context> contextProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.iPreferencesDataSourceProvider = iPreferencesDataSourceProvider;
  }

  @Override
  public TutorialsRepository get() {
    // No caching here: each call resolves both providers and calls the module again, which can
    // yield a new repository each time.
    return provideTutorialRepository(module, contextProvider.get(), iPreferencesDataSourceProvider.get());
  }

  public static TutorialsModule_ProvideTutorialRepositoryFactory create(TutorialsModule module,
      Provider<Context> contextProvider,
      Provider<IPreferencesDataSource> iPreferencesDataSourceProvider) {
    return new TutorialsModule_ProvideTutorialRepositoryFactory(module, contextProvider, iPreferencesDataSourceProvider);
  }

  public static TutorialsRepository provideTutorialRepository(TutorialsModule instance,
      Context context, IPreferencesDataSource dataSource) {
    // checkNotNull turns a null from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTutorialRepository(context, dataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
