/*
 * Supplies the boolean value that KeyModule puts into the lazy class key map for
 * LiveVideoViewModel, through one shared factory instance.
 */
package jp.co.vk.ui.video.live;

import dagger.internal.Factory;

public final class LiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized on first access, so every create call returns this same
     * instance.
     */
    static final LiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
