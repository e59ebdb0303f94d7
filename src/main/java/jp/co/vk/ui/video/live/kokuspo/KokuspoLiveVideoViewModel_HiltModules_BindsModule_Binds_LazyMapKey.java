/*
 * Records the fully qualified ViewModel class name that serves as the lazy map key for the
 * BindsModule entry.
 */
package jp.co.vk.ui.video.live.kokuspo;

public final class KokuspoLiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static KokuspoLiveVideoViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoViewModel";
}
