/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean. A single instance is shared
 * across every create call, which works because the factory holds no state.
 */
package jp.co.vk.ui.multi_view;

import dagger.internal.Factory;

public final class MultiStreamViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MultiStreamViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiStreamViewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the shared instance only when create first touches it, relying on the
   * JVM's once-only class initialization.
   */
  private static final class InstanceHolder {
    static final MultiStreamViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiStreamViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
