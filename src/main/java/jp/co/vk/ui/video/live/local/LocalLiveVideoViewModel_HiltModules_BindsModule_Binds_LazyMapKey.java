/*
 * Records the fully qualified ViewModel class name used as the lazy key for the BindsModule entry.
 */
package jp.co.vk.ui.video.live.local;

public final class LocalLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LocalLiveVideoViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel";
}
