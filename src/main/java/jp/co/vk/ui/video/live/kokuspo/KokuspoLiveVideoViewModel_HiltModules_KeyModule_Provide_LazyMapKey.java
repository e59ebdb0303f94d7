/*
 * Holds the class-name string that keys the KeyModule map entry for KokuspoLiveVideoViewModel.
 */
package jp.co.vk.ui.video.live.kokuspo;

public final class KokuspoLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KokuspoLiveVideoViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel";
}
