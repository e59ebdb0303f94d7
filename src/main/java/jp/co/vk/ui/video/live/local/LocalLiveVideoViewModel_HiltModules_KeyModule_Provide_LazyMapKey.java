/*
 * Holds the class-name string that keys the KeyModule map entry for LocalLiveVideoViewModel.
 */
package jp.co.vk.ui.video.live.local;

public final class LocalLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LocalLiveVideoViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel";
}
