/*
 * Holds VkLiveScheduleViewModel's fully qualified name as a string, the lazy map key used by
 * BindsModule.
 */
package jp.co.vk.ui.live_schedule;

public final class VkLiveScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VkLiveScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "jp.co.vk.ui.live_schedule.VkLiveScheduleViewModel";
}
