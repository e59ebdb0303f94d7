package jp.co.vk.ui.vod.group;

/**
 * A generated holder for the binding key for
 * {@link jp.co.vk.ui.vod.group.VodVideoGroupViewModel}.
 */
public final class VodVideoGroupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "jp.co.vk.ui.vod.group.VodVideoGroupViewModel";

  static VodVideoGroupViewModel keepFieldType;
}
