/*
 * Supplies VkVideoChooserViewModel's KeyModule map value, a boxed true from KeyModule.provide().
 * create() returns one shared instance held in a holder class that loads lazily.
 */
package jp.co.vk.ui.video;

import dagger.internal.Factory;

public final class VkVideoChooserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VkVideoChooserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes the holder only on first access, so exactly one instance is built.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VkVideoChooserViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VkVideoChooserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkVideoChooserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
