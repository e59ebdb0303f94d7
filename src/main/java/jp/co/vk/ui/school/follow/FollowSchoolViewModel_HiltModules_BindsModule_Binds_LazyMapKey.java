/*
 * Holds the class-name string that keys the BindsModule map entry for this view model.
 */
package jp.co.vk.ui.school.follow;

public final class FollowSchoolViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "jp.co.vk.ui.school.follow.FollowSchoolViewModel";

  static FollowSchoolViewModel keepFieldType;
}
