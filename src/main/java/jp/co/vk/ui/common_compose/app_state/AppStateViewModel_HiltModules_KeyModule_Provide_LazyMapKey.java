package jp.co.vk.ui.common_compose.app_state;

// Holds the view model's class name as a string for the lazy class-key binding.
public final class AppStateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AppStateViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.common_compose.app_state.AppStateViewModel";
}
