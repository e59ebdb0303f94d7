/*
 * Holds the ad view model's fully qualified class name as a string map key.
 */
package jp.co.vk.ui.ad;

public final class VkAdViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.ad.VkAdViewModel";

  @SuppressWarnings("unused")
  static VkAdViewModel keepFieldType;
}
