/*
 * Stores, as a string, the class name behind KeyModule's lazy key, beside a field of that type.
 */
package jp.co.vk.ui.tutorial;

public final class TutorialViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TutorialViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.tutorial.TutorialViewModel";
}
