/*
 * Gives the same class-name string as KeyModule's lazy map key for this view model.
 */
package jp.co.vk.ui.video.extra_live;

public final class ExtraLiveVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.video.extra_live.ExtraLiveVideoViewModel";

  static ExtraLiveVideoViewModel keepFieldType;
}
