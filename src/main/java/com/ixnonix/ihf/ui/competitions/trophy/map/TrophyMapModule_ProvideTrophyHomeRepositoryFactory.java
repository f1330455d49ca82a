/*
 * Supplies a TrophyMapRepository by calling provideTrophyHomeRepository on the held
 * TrophyMapModule. get() and the static provideTrophyHomeRepository run the same call, so a caller
 * can use the module directly without this wrapper. The module method takes no arguments, so no
 * providers are held.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrophyMapModule_ProvideTrophyHomeRepositoryFactory implements Factory<TrophyMapRepository> {
  private final TrophyMapModule module;

  public TrophyMapModule_ProvideTrophyHomeRepositoryFactory(TrophyMapModule module) {
    this.module = module;
  }

  @Override
  public TrophyMapRepository get() {
    return provideTrophyHomeRepository(module);
  }

  public static TrophyMapModule_ProvideTrophyHomeRepositoryFactory create(TrophyMapModule module) {
    return new TrophyMapModule_ProvideTrophyHomeRepositoryFactory(module);
  }

  public static TrophyMapRepository provideTrophyHomeRepository(TrophyMapModule instance) {
    // If the module returns null, checkNotNull throws with this message and get() never hands back
    // null.
    return Preconditions.checkNotNull(instance.provideTrophyHomeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
