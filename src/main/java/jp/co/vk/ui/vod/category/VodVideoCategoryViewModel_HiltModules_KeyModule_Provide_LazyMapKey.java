package jp.co.vk.ui.vod.category;

/**
 * A generated holder for the binding key for
 * {@link jp.co.vk.ui.vod.category.VodVideoCategoryViewModel}.
 */
public final class VodVideoCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "jp.co.vk.ui.vod.category.VodVideoCategoryViewModel";

  static VodVideoCategoryViewModel keepFieldType;
}
