package jp.co.vk.ui.video.archive.local;

/**
 * A class providing a constant key used with {@link dagger.multibindings.LazyClassKey @LazyClassKey}.
 */
@SuppressWarnings("unchecked")
public final class LocalTournamentArchiveVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The name used as the key for {@code LocalTournamentArchiveVideoViewModel}
   */
  public static String lazyClassKeyName = "jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel";

  /**
   * References the view model type so the class whose name serves as the string key is kept.
   */
  static LocalTournamentArchiveVideoViewModel keepFieldType;
}
