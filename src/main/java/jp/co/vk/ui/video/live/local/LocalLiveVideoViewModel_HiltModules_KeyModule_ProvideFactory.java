/*
 * Exposes the KeyModule map value as a Dagger factory, shared through one lazily created instance.
 */
package jp.co.vk.ui.video.live.local;

import dagger.internal.Factory;

public final class LocalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocalLiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: INSTANCE is built the first time create touches InstanceHolder, and JVM
   * class initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    static final LocalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
