package jp.co.vk.ui.filter_chooser.follow;

// Holds the view model's class name as a string for the lazy class-key binding.
public final class FollowPrefectureAndSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FollowPrefectureAndSchoolViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name exactly, and change with any rename.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.filter_chooser.follow.FollowPrefectureAndSchoolViewModel";
}
