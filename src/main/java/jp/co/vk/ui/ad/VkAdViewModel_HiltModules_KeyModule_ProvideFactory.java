/*
 * Supplies KeyModule's constant true as a boxed Boolean. The factory keeps no state, so create
 * always returns the single instance held in InstanceHolder, which is built on first access.
 */
package jp.co.vk.ui.ad;

import dagger.internal.Factory;

public final class VkAdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VkAdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VkAdViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VkAdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkAdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
