/*
 * Class-name string for the BindsModule's lazy VodViewModel map key.
 */
package jp.co.vk.ui.video.vod;

public final class VodViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.video.vod.VodViewModel";

  static VodViewModel keepFieldType;
}
