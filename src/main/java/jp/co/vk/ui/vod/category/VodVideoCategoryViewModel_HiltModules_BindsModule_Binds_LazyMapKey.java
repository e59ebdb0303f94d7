package jp.co.vk.ui.vod.category;

/**
 * A generated holder for the binding key for
 * {@link jp.co.vk.ui.vod.category.VodVideoCategoryViewModel}.
 */
public final class VodVideoCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the view model's fully qualified class name, or the keys won't match.
   */
  public static String lazyClassKeyName =
      "jp.co.vk.ui.vod.category.VodVideoCategoryViewModel";

  static VodVideoCategoryViewModel keepFieldType;
}
