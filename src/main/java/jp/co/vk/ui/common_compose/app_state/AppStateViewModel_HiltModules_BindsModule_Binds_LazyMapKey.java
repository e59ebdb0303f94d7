package jp.co.vk.ui.common_compose.app_state;

// Holds the view model's class name as a string for the lazy class-key binding.
public final class AppStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AppStateViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name, and change with any rename.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.common_compose.app_state.AppStateViewModel";
}
