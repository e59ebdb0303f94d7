/*
 * Supplies the KeyModule map value as a boxed Boolean by delegating to KeyModule.provide().
 * create() hands back one shared instance, held in a nested holder class that loads lazily.
 */
package jp.co.vk.ui.stats;

import dagger.internal.Factory;

public final class NationalTournamentStatsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true that provide() returns.
    return provide();
  }

  public static NationalTournamentStatsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes the holder class only on first access, so the single instance is built
    // once and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NationalTournamentStatsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NationalTournamentStatsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NationalTournamentStatsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
