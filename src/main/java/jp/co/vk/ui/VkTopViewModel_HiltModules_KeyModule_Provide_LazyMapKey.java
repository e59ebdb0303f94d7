/*
 * Holds the view model's fully qualified class name as a string map key.
 */
package jp.co.vk.ui;

public final class VkTopViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.VkTopViewModel";

  @SuppressWarnings("unused")
  static VkTopViewModel keepFieldType;
}
