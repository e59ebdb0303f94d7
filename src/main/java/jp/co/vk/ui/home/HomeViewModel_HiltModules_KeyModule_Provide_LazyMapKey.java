/*
 * Holds HomeViewModel's fully qualified name as a string, the lazy map key used by KeyModule.
 */
package jp.co.vk.ui.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.home.HomeViewModel";
}
