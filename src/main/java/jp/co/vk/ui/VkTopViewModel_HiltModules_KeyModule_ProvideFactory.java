/*
 * Supplies KeyModule's constant true as a boxed Boolean. The factory keeps no state, so create
 * always returns the single instance held in InstanceHolder, which is built on first access.
 */
package jp.co.vk.ui;

import dagger.internal.Factory;

public final class VkTopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VkTopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VkTopViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VkTopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkTopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
