/*
 * Exposes KeyModule's constant true as a Dagger factory shared through one instance; get boxes
 * what provide returns.
 */
package jp.co.vk.ui.video.vod.chooser;

import dagger.internal.Factory;

public final class VodChooserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VodChooserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VodChooserViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when create first touches InstanceHolder; JVM class initialization runs this once.
     */
    static final VodChooserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VodChooserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
