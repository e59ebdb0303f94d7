package jp.co.vk.ui.event;

// Holds the view model's class name as a string for the lazy class-key binding.
public final class VkEventViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static VkEventViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name, and change with any rename.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.event.VkEventViewModel";
}
