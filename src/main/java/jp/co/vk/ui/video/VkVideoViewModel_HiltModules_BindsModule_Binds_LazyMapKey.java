/*
 * Stores, as a string, the class name behind BindsModule's lazy key.
 */
package jp.co.vk.ui.video;

public final class VkVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VkVideoViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.video.VkVideoViewModel";
}
