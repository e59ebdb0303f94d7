/*
 * Exposes KeyModule's constant true as a Dagger factory. get() boxes the result of provide(),
 * which delegates to KeyModule.provide(). The factory holds no state, so create() returns one
 * shared instance.
 */
package jp.co.vk.ui.video.archive.national;

import dagger.internal.Factory;

public final class NationalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NationalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NationalTournamentArchiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder only when create() first reads INSTANCE, and it runs that
   * initialisation once.
   */
  private static final class InstanceHolder {
    static final NationalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NationalTournamentArchiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
