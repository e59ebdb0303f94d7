/*
 * Holds the fully qualified class name used as the lazy map key for this binding.
 */
package jp.co.vk.ui.video.live.national;

public final class NationalLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.video.live.national.NationalLiveVideoViewModel";

  static NationalLiveVideoViewModel keepFieldType;
}
