/*
 * Exposes KeyModule's true marker as a Factory; create hands back one lazily built, stateless
 * shared instance, and get boxes the boolean.
 */
package jp.co.vk.ui.video.vod;

import dagger.internal.Factory;

public final class VodViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VodViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VodViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized once, on first access.
   */
  private static final class InstanceHolder {
    static final VodViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VodViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
