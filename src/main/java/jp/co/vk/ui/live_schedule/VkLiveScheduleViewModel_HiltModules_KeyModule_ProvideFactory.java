/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. Both get() and the static provide()
 * delegate to the module method, which returns true. create() returns a single shared instance
 * kept in a nested holder class.
 */
package jp.co.vk.ui.live_schedule;

import dagger.internal.Factory;

public final class VkLiveScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean from provide() is autoboxed to Boolean here.
    return provide();
  }

  public static VkLiveScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VkLiveScheduleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: the JVM initialises INSTANCE once, on the first access to InstanceHolder
   * from create(), without explicit locking.
   */
  private static final class InstanceHolder {
    static final VkLiveScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkLiveScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
