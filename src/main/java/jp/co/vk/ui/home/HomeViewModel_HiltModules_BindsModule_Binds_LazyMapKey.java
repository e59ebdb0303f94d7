/*
 * Holds HomeViewModel's fully qualified name as a string, the lazy map key used by BindsModule.
 */
package jp.co.vk.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.home.HomeViewModel";
}
