package jp.co.vk.ui.video.vod.chooser;

/**
 * A generated holder for the binding key for
 * {@link jp.co.vk.ui.video.vod.chooser.VodChooserViewModel}.
 */
public final class VodChooserViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "jp.co.vk.ui.video.vod.chooser.VodChooserViewModel";

  static VodChooserViewModel keepFieldType;
}
