package jp.co.vk.ui.area_and_school;

/**
 * Holds the class name used as the @LazyClassKey.
 */
public final class AreaAndSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AreaAndSchoolViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel";
}
