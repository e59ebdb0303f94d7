package jp.co.vk.ui.video.archive;

/**
 * A class providing a constant key used with {@link dagger.multibindings.LazyClassKey @LazyClassKey}.
 */
@SuppressWarnings("unchecked")
public final class ArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The name used as the key for {@code ArchiveVideoViewModel}
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.video.archive.ArchiveVideoViewModel";

  /**
   * References the view model type so the class whose name is the key is kept.
   */
  static ArchiveVideoViewModel keepFieldType;
}
