package jp.co.vk.ui.archive_video;

/**
 * Holds the class name used as the @LazyClassKey.
 */
public final class ArchiveVideoListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ArchiveVideoListViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.archive_video.ArchiveVideoListViewModel";
}
