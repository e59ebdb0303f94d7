/*
 * Stores, as a string, the class name behind BindsModule's lazy key, beside a field of that type.
 */
package jp.co.vk.ui.video;

public final class VkVideoChooserViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VkVideoChooserViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.video.VkVideoChooserViewModel";
}
