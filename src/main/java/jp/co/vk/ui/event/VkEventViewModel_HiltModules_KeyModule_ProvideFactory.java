/*
 * Dagger factory for KeyModule's boolean map entry: get() goes through the static provide() to
 * KeyModule.provide() and returns true, while create() always returns the same shared instance.
 */
package jp.co.vk.ui.event;

import dagger.internal.Factory;

public final class VkEventViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VkEventViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VkEventViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building that instance until create() is first called.
   */
  private static final class InstanceHolder {
    static final VkEventViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkEventViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
