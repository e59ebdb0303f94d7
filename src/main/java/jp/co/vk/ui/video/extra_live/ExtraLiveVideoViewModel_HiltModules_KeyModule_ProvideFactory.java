/*
 * Wraps KeyModule's constant true in a Dagger factory. get() boxes what provide() returns. Because
 * the factory keeps no state, create() always hands back the single holder-held instance.
 */
package jp.co.vk.ui.video.extra_live;

import dagger.internal.Factory;

public final class ExtraLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExtraLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExtraLiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder on the first read of INSTANCE, which happens only in create().
   * The factory is therefore built once, and only when create() is first called.
   */
  private static final class InstanceHolder {
    static final ExtraLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExtraLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
