/*
 * Supplies KeyModule's boolean marker as a Dagger Factory, delegating to KeyModule.provide and
 * boxing the result, through one shared stateless instance.
 */
package jp.co.vk.ui.video.live.national;

import dagger.internal.Factory;

public final class NationalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NationalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NationalLiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class initializes INSTANCE once, on first use, under JVM class-initialization
   * locking.
   */
  private static final class InstanceHolder {
    static final NationalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NationalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
