/*
 * Supplies the boolean value that KeyModule puts into the lazy class key map for
 * JinguLiveVideoViewModel, through one shared factory instance.
 */
package jp.co.vk.ui.video.live.jingu;

import dagger.internal.Factory;

public final class JinguLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static JinguLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return JinguLiveVideoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first accessed, so every create call returns this single
     * instance.
     */
    static final JinguLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JinguLiveVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
